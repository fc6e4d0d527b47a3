package com.shuyu.gsyvideoplayer.video;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Part of the GSYVideoPlayer stand-in: opens a media file (a path, file:// or http(s) URL) and reads
 * its MP4 header (the movie header's duration and time scale, the video track's size), as a
 * player does before it starts decoding. Boxes before the header are skipped, and the bytes read so
 * far are reported as the buffered share of the file.
 */
class MediaHeader {

    interface Progress {
        void onBuffered(int percent);
    }

    long durationMs;
    int width;
    int height;

    static MediaHeader open(String url, Map<String, String> headers, Progress progress) throws IOException {
        InputStream in;
        long length;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (connection.getResponseCode() >= 400) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            in = connection.getInputStream();
            length = connection.getContentLengthLong();
        } else {
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            java.io.File file = new java.io.File(path);
            in = new FileInputStream(file);
            length = file.length();
        }
        try (DataInputStream data = new DataInputStream(in)) {
            return read(data, length, progress);
        }
    }

    private static MediaHeader read(DataInputStream in, long length, Progress progress) throws IOException {
        long offset = 0;
        while (true) {
            long size;
            String type;
            try {
                size = in.readInt() & 0xFFFFFFFFL;
                type = fourCc(in);
            } catch (EOFException end) {
                throw new IOException("no movie header");
            }
            long headerSize = 8;
            if (size == 1) {
                size = in.readLong();
                headerSize = 16;
            } else if (size == 0) {
                size = length - offset;
            }
            if (size < headerSize) {
                throw new IOException("broken box " + type);
            }
            if (type.equals("moov")) {
                byte[] body = new byte[(int) (size - headerSize)];
                in.readFully(body);
                MediaHeader header = new MediaHeader();
                header.parseMovie(new DataInputStream(new java.io.ByteArrayInputStream(body)), body.length);
                if (header.durationMs <= 0) {
                    throw new IOException("no duration in the movie header");
                }
                return header;
            }
            skip(in, size - headerSize);
            offset += size;
            if (length > 0 && progress != null) {
                progress.onBuffered((int) Math.min(100, offset * 100 / length));
            }
        }
    }

    private void parseMovie(DataInputStream in, long length) throws IOException {
        long read = 0;
        while (read + 8 <= length) {
            long size = in.readInt() & 0xFFFFFFFFL;
            String type = fourCc(in);
            if (size < 8 || read + size > length) {
                throw new IOException("broken box " + type);
            }
            byte[] body = new byte[(int) (size - 8)];
            in.readFully(body);
            DataInputStream box = new DataInputStream(new java.io.ByteArrayInputStream(body));
            if (type.equals("mvhd")) {
                int version = box.readUnsignedByte();
                box.skipBytes(3);
                box.skipBytes(version == 1 ? 16 : 8);
                long timeScale = box.readInt() & 0xFFFFFFFFL;
                long duration = version == 1 ? box.readLong() : box.readInt() & 0xFFFFFFFFL;
                if (timeScale > 0) {
                    durationMs = duration * 1000 / timeScale;
                }
            } else if (type.equals("trak")) {
                parseMovie(box, body.length);
            } else if (type.equals("tkhd") && width == 0) {
                int version = box.readUnsignedByte();
                box.skipBytes(3 + (version == 1 ? 32 : 20) + 8 + 8 + 36);
                width = box.readInt() >>> 16;
                height = box.readInt() >>> 16;
            }
            read += size;
        }
    }

    private static String fourCc(DataInputStream in) throws IOException {
        byte[] type = new byte[4];
        in.readFully(type);
        return new String(type, StandardCharsets.ISO_8859_1);
    }

    private static void skip(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new IOException("no movie header");
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }
}
