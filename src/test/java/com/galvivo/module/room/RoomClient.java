package com.galvivo.module.room;

import com.farsunset.cim.sdk.android.model.proto.CIMProto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A second member of a room for the tests: a raw CIM client of the room server. */
public class RoomClient implements AutoCloseable {

    private final Socket socket;
    final BlockingQueue<CIMProto.Message> messages = new LinkedBlockingQueue<>();
    final BlockingQueue<CIMProto.ReplyBody> replies = new LinkedBlockingQueue<>();

    public RoomClient(int port) throws IOException {
        socket = new Socket("127.0.0.1", port);
        Thread reader = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte type = in.readByte();
                    byte[] body = new byte[in.readUnsignedByte() | in.readUnsignedByte() << 8];
                    in.readFully(body);
                    if (type == 2) {
                        messages.add(CIMProto.Message.parseFrom(body));
                    } else if (type == 4) {
                        replies.add(CIMProto.ReplyBody.parseFrom(body));
                    }
                }
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    public void send(String key, Map<String, String> data) throws IOException {
        byte[] body = CIMProto.SentBody.newBuilder().setKey(key).putAllData(data).build().toByteArray();
        OutputStream out = socket.getOutputStream();
        out.write(new byte[]{3, (byte) (body.length & 0xff), (byte) (body.length >> 8)});
        out.write(body);
        out.flush();
    }

    /**
     * The next message with the action, skipping others, while the app's main looper runs; null
     * after 5 seconds.
     */
    public CIMProto.Message next(String action) throws InterruptedException {
        return next(action, "");
    }

    /** The next message with the action whose extra holds the text. */
    public CIMProto.Message next(String action, String extra) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            CIMProto.Message message = messages.poll(20, TimeUnit.MILLISECONDS);
            if (message != null && message.getAction().equals(action) && message.getExtra().contains(extra)) {
                return message;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return null;
    }

    public CIMProto.ReplyBody reply() throws InterruptedException {
        return replies.poll(5, TimeUnit.SECONDS);
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
