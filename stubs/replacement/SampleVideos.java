package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The replacement server's sample videos, /static/video/{drama}/{episode}.mp4: an MP4 file whose
 * movie header carries the episode's length and whose video track the picture size, from the data's
 * "sampleVideos" ({width, height, seconds: {drama id: [seconds of each episode]}}). It holds no
 * pictures (nothing here decodes them), only the header and an empty media box.
 */
public class SampleVideos {

    /** Answers /static/video/{drama}/{episode}.mp4 (episodes from 1); 404 for one the data lacks. */
    static void send(HttpExchange exchange, JsonObject data, String path) throws IOException {
        Matcher matcher = Pattern.compile("/static/video/(\\d+)/(\\d+)\\.mp4").matcher(path);
        JsonObject videos = data.getAsJsonObject("sampleVideos");
        JsonArray seconds = matcher.matches() ? videos.getAsJsonObject("seconds").getAsJsonArray(matcher.group(1)) : null;
        int episode = seconds == null ? 0 : Integer.parseInt(matcher.group(2));
        if (episode < 1 || episode > seconds.size()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] file = mp4(seconds.get(episode - 1).getAsInt(), videos.get("width").getAsInt(), videos.get("height").getAsInt());
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        // A download that resumes asks for "Range: bytes=N-" and gets the rest of the file.
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        int from = 0;
        int to = file.length - 1;
        if (range.matches()) {
            from = Integer.parseInt(range.group(1));
            to = range.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(range.group(2)));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exactHeader(exchange, "Content-Length", String.valueOf(to - from + 1));
        exchange.sendResponseHeaders(range.matches() ? 206 : 200, head ? -1 : to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(file, from, to - from + 1);
            }
        }
    }

    /**
     * Adds a header under its exact name. The JDK server writes every name it is given as
     * "Content-length", and the JVM's HttpURLConnection (unlike Android's) looks names up by case,
     * so a client that asks for "Content-Length" (Aria) would find no length.
     */
    public static void exactHeader(HttpExchange exchange, String name, String value) {
        try {
            java.lang.reflect.Field map = com.sun.net.httpserver.Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            ((Map<String, List<String>>) map.get(exchange.getResponseHeaders())).put(name, List.of(value));
        } catch (ReflectiveOperationException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** An MP4 file of the given length and picture size: ftyp, moov (mvhd, trak with tkhd), mdat. */
    public static byte[] mp4(int seconds, int width, int height) throws IOException {
        int timeScale = 1000;
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        DataOutputStream m = new DataOutputStream(mvhd);
        m.writeInt(0); // version 0, no flags
        m.writeInt(0); // creation time
        m.writeInt(0); // modification time
        m.writeInt(timeScale);
        m.writeInt(seconds * timeScale);
        m.writeInt(0x00010000); // rate 1.0
        m.writeShort(0x0100); // volume 1.0
        m.write(new byte[10]);
        writeMatrix(m);
        m.write(new byte[24]); // pre-defined
        m.writeInt(2); // next track id

        ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
        DataOutputStream t = new DataOutputStream(tkhd);
        t.writeInt(0x00000003); // version 0, enabled and in movie
        t.writeInt(0);
        t.writeInt(0);
        t.writeInt(1); // track id
        t.writeInt(0);
        t.writeInt(seconds * timeScale);
        t.write(new byte[8]);
        t.writeShort(0); // layer
        t.writeShort(0); // alternate group
        t.writeShort(0); // volume (video)
        t.writeShort(0);
        writeMatrix(t);
        t.writeInt(width << 16);
        t.writeInt(height << 16);

        byte[] moov = box("moov", concat(box("mvhd", mvhd.toByteArray()), box("trak", box("tkhd", tkhd.toByteArray()))));
        byte[] ftyp = box("ftyp", "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1));
        return concat(concat(ftyp, moov), box("mdat", new byte[0]));
    }

    private static void writeMatrix(DataOutputStream out) throws IOException {
        int[] unity = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int value : unity) {
            out.writeInt(value);
        }
    }

    private static byte[] box(String type, byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(8 + body.length);
        out.write(type.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        return bytes.toByteArray();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = new byte[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
