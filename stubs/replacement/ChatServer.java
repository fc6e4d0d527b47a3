package replacement;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A local replacement of the live rooms' chat server (the real one can't be had), for the start
 * command and the tests: a WebSocket server on loopback speaking the app's JSON chat packets
 * (mType, mCode, mCallId, rId, uData, mMsg, mData, mCallData). A join (type 2, code 0) is
 * answered with its call id and code 200; a chat line (type 1) goes to the other sockets of the
 * room with the sender's user data; each join and leave pushes the room's online count (type 0,
 * mData {"count":N}) to the room; a leave (type 2, code 1) closes the socket. Other requests get
 * no answer.
 */
public class ChatServer extends WebSocketServer {

    /** The room and user of each socket that joined. */
    private final Map<WebSocket, JsonObject> members = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    private ChatServer(int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        setReuseAddr(true);
    }

    /** Starts a server on the port (0 for a free one) and waits until it listens. */
    public static ChatServer start(int port) throws InterruptedException {
        ChatServer server = new ChatServer(port);
        server.start();
        if (!server.started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("chat server did not start");
        }
        return server;
    }

    /** The address the app's chat config names: ws://127.0.0.1:port/chat */
    public String getUrl() {
        return "ws://127.0.0.1:" + getPort() + "/chat";
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject packet = JsonParser.parseString(text).getAsJsonObject();
        int type = packet.has("mType") ? packet.get("mType").getAsInt() : -1;
        int code = packet.has("mCode") ? packet.get("mCode").getAsInt() : -1;
        if (type == 2 && code == 0) {
            members.put(conn, packet);
            JsonObject answer = new JsonObject();
            answer.addProperty("mType", 2);
            answer.addProperty("mCallId", packet.get("mCallId").getAsInt());
            answer.addProperty("rId", packet.get("rId").getAsInt());
            answer.add("uData", packet.get("uData"));
            JsonObject callData = new JsonObject();
            callData.addProperty("code", 200);
            answer.add("mCallData", callData);
            conn.send(answer.toString());
            pushCount(packet, "进入了直播间");
        } else if (type == 2 && code == 1) {
            conn.close();
        } else if (type == 1 && members.containsKey(conn)) {
            JsonObject member = members.get(conn);
            packet.addProperty("rId", member.get("rId").getAsInt());
            packet.add("uData", member.get("uData"));
            for (Map.Entry<WebSocket, JsonObject> other : members.entrySet()) {
                if (other.getKey() != conn && sameRoom(other.getValue(), member)) {
                    other.getKey().send(packet.toString());
                }
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        JsonObject member = members.remove(conn);
        if (member != null) {
            pushCount(member, "离开了直播间");
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    private static boolean sameRoom(JsonObject a, JsonObject b) {
        return a.get("rId").getAsInt() == b.get("rId").getAsInt();
    }

    /** Tells the member's room who came or left and how many are in it now. */
    private void pushCount(JsonObject member, String action) {
        int count = 0;
        for (JsonObject other : members.values()) {
            if (sameRoom(other, member)) {
                count++;
            }
        }
        JsonObject user = member.getAsJsonObject("uData");
        JsonObject notice = new JsonObject();
        notice.addProperty("mType", 0);
        notice.addProperty("rId", member.get("rId").getAsInt());
        notice.addProperty("mMsg", (user != null && user.has("uName") ? user.get("uName").getAsString() : "") + action);
        notice.addProperty("mData", "{\"count\":" + count + "}");
        notice.addProperty("mTime", System.currentTimeMillis());
        for (Map.Entry<WebSocket, JsonObject> other : members.entrySet()) {
            if (sameRoom(other.getValue(), member)) {
                other.getKey().send(notice.toString());
            }
        }
    }
}
