package com.galvivo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Another member of a live room's chat, on its own socket to the chat server. */
public class ChatMember extends WebSocketClient {

    public final List<JsonObject> received = new CopyOnWriteArrayList<>();

    public ChatMember(String url) throws Exception {
        super(new URI(url));
        connectBlocking();
    }

    /** Joins the room as user 99, "阿晴". */
    public void join(int roomId) {
        send(packet(2, 0, roomId, null));
    }

    public void say(int roomId, String text) {
        send(packet(1, 2, roomId, text));
    }

    /** The chat lines with this text it got. */
    public List<JsonObject> lines(String text) {
        List<JsonObject> lines = new CopyOnWriteArrayList<>();
        for (JsonObject packet : received) {
            if (packet.get("mType").getAsInt() == 1 && text.equals(packet.get("mMsg").getAsString())) {
                lines.add(packet);
            }
        }
        return lines;
    }

    /** How many room notices with this data (the online count) it got. */
    public int notices(String data) {
        int count = 0;
        for (JsonObject packet : received) {
            if (packet.get("mType").getAsInt() == 0 && data.equals(packet.get("mData").getAsString())) {
                count++;
            }
        }
        return count;
    }

    private static String packet(int type, int code, int roomId, String text) {
        JsonObject user = new JsonObject();
        user.addProperty("uId", 99);
        user.addProperty("uName", "阿晴");
        JsonObject packet = new JsonObject();
        packet.addProperty("mType", type);
        packet.addProperty("mCode", code);
        packet.addProperty("mCallId", 1);
        packet.addProperty("rId", roomId);
        packet.addProperty("mMsg", text);
        packet.add("uData", user);
        return packet.toString();
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
        received.add(JsonParser.parseString(message).getAsJsonObject());
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
