package com.farsunset.cim.sdk.android;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;
import com.farsunset.cim.sdk.android.model.proto.CIMProto;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the CIM push SDK's client (com.farsunset:cim-android-sdk is not served), without its
 * push service: one TCP connection to the CIM server, speaking the SDK's framing
 * ([1 byte type][2-byte little-endian length][protobuf body]; 0 heartbeat answer, 1 heartbeat
 * request, 2 Message, 3 SentBody, 4 ReplyBody). Its events go out as the SDK's broadcasts to the
 * app's CIMEventBroadcastReceiver, which hands them to the CIMListenerManager listeners.
 */
public class CIMPushManager {

    static final String ACTION_MESSAGE_RECEIVED = "com.farsunset.cim.MESSAGE_RECEIVED";
    static final String ACTION_REPLY_RECEIVED = "com.farsunset.cim.REPLY_RECEIVED";
    static final String ACTION_SEND_FINISHED = "com.farsunset.cim.SEND_FINISHED";
    static final String ACTION_CONNECT_FINISHED = "com.farsunset.cim.CONNECT_FINISHED";
    static final String ACTION_CONNECT_FAILED = "com.farsunset.cim.CONNECT_FAILED";
    static final String ACTION_CONNECTION_CLOSED = "com.farsunset.cim.CONNECTION_CLOSED";
    static final String EXTRA = "data";

    static final byte HEARTBEAT_ANSWER = 0;
    static final byte HEARTBEAT_REQUEST = 1;
    static final byte MESSAGE = 2;
    static final byte SENT_BODY = 3;
    static final byte REPLY_BODY = 4;

    private static Connection connection;
    private static String host;
    private static int port;
    private static boolean loggerEnabled;

    /** Opens the connection in the background; the listeners hear onConnectFinished or onConnectFailed. */
    public static synchronized void connect(Context context, String host, int port) {
        CIMPushManager.host = host;
        CIMPushManager.port = port;
        if (connection != null) {
            connection.close(false);
        }
        connection = new Connection(context.getApplicationContext(), host, port);
    }

    /** Sends the request after the ones before it; dropped when no connection was opened. */
    public static synchronized void sendRequest(Context context, SentBody body) {
        if (connection != null) {
            connection.send(body);
        }
    }

    public static synchronized boolean isConnected(Context context) {
        return connection != null && connection.isOpen();
    }

    /** Opens the connection again to the last address. */
    public static synchronized void resume(Context context) {
        if (host != null && !isConnected(context)) {
            connect(context, host, port);
        }
    }

    /** Closes the connection; the listeners hear onConnectionClosed. */
    public static synchronized void destroy(Context context) {
        if (connection != null) {
            connection.close(true);
            connection = null;
        }
    }

    public static void setLoggerEnable(Context context, boolean enable) {
        loggerEnabled = enable;
    }

    static void log(String text) {
        if (loggerEnabled) {
            Log.d("CIM", text);
        }
    }

    /** One socket: a writer that keeps the order of connect and requests, and a reader thread. */
    private static class Connection {
        private final Context context;
        private final ExecutorService writer = Executors.newSingleThreadExecutor();
        private volatile Socket socket;
        private volatile boolean closed;

        Connection(Context context, String host, int port) {
            this.context = context;
            writer.execute(() -> {
                try {
                    Socket opened = new Socket();
                    opened.connect(new InetSocketAddress(host, port), 5000);
                    socket = opened;
                    log("connected to " + host + ":" + port);
                    Thread reader = new Thread(this::read, "cim-reader");
                    reader.setDaemon(true);
                    reader.start();
                    broadcast(ACTION_CONNECT_FINISHED, false);
                } catch (IOException e) {
                    log("connect failed " + e);
                    closed = true;
                    broadcast(ACTION_CONNECT_FAILED, null);
                }
            });
        }

        boolean isOpen() {
            return socket != null && !closed;
        }

        void send(SentBody body) {
            writer.execute(() -> {
                if (!isOpen()) {
                    return;
                }
                try {
                    write(SENT_BODY, body.toByteArray());
                    log("sent " + body);
                    broadcast(ACTION_SEND_FINISHED, body);
                } catch (IOException e) {
                    close(true);
                }
            });
        }

        private synchronized void write(byte type, byte[] body) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(new byte[]{type, (byte) (body.length & 0xff), (byte) ((body.length >> 8) & 0xff)});
            out.write(body);
            out.flush();
        }

        private void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (!closed) {
                    byte type = in.readByte();
                    int length = in.readUnsignedByte() | in.readUnsignedByte() << 8;
                    byte[] body = new byte[length];
                    in.readFully(body);
                    if (type == HEARTBEAT_REQUEST) {
                        write(HEARTBEAT_ANSWER, "CR".getBytes(StandardCharsets.UTF_8));
                    } else if (type == MESSAGE) {
                        Message message = new Message(CIMProto.Message.parseFrom(body));
                        log("received " + message);
                        broadcast(ACTION_MESSAGE_RECEIVED, message);
                    } else if (type == REPLY_BODY) {
                        ReplyBody reply = new ReplyBody(CIMProto.ReplyBody.parseFrom(body));
                        log("received " + reply);
                        broadcast(ACTION_REPLY_RECEIVED, reply);
                    }
                }
            } catch (IOException e) {
                close(true);
            }
        }

        synchronized void close(boolean tell) {
            if (closed) {
                return;
            }
            closed = true;
            writer.shutdown();
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
            if (tell) {
                broadcast(ACTION_CONNECTION_CLOSED, null);
            }
        }

        private void broadcast(String action, Serializable data) {
            Intent intent = new Intent(action).setPackage(context.getPackageName());
            if (data != null) {
                intent.putExtra(EXTRA, data);
            }
            context.sendBroadcast(intent);
        }
    }
}
