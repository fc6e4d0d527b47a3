package replacement;

import com.farsunset.cim.sdk.android.model.proto.CIMProto;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The replacement of the room socket server (a CIM push server): loopback TCP with the CIM framing
 * ([1 byte type][2-byte little-endian length][protobuf body]; 2 Message, 3 SentBody, 4 ReplyBody).
 * It binds a client to a room (client_bind, refused with a wrong room password), keeps who is in
 * each room, and hands chat_room_message, newcomer, user_exit, video_control and dissolve on to the
 * others in the room as Messages with that action (never back to the sender); newcomer and
 * user_exit carry the server's count of users in the room, and dissolve ends the room.
 */
public class RoomServer {

    private final RoomEndpoints rooms;
    private final ServerSocket server;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final AtomicLong messageIds = new AtomicLong();

    private RoomServer(RoomEndpoints rooms, int port) throws IOException {
        this.rooms = rooms;
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread acceptor = new Thread(this::accept, "room-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the room server on the port (0 for a free one), with the rooms of the API server. */
    public static RoomServer start(ReplacementServer api, int port) throws IOException {
        return new RoomServer(api.rooms(), port);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The address the app connects to (its ServerConfig.socketUrl): http://127.0.0.1:port */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Client client : clients) {
            client.close();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Client client = new Client(server.accept());
                clients.add(client);
                Thread reader = new Thread(client::read, "room-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One connection; bound to a room and a user after client_bind. */
    private class Client {
        final Socket socket;
        long roomId = -1;
        String uid;

        Client(Socket socket) {
            this.socket = socket;
        }

        void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte type = in.readByte();
                    int length = in.readUnsignedByte() | in.readUnsignedByte() << 8;
                    byte[] body = new byte[length];
                    in.readFully(body);
                    if (type == 3) {
                        handle(CIMProto.SentBody.parseFrom(body));
                    }
                }
            } catch (IOException e) {
                close();
            }
        }

        void handle(CIMProto.SentBody body) throws IOException {
            Map<String, String> data = body.getDataMap();
            if ("client_bind".equals(body.getKey())) {
                bind(data);
                return;
            }
            if (roomId < 0) {
                return;
            }
            switch (body.getKey()) {
                case "chat_room_message":
                    JsonObject user = new JsonObject();
                    user.addProperty("uid", data.getOrDefault("uid", ""));
                    user.addProperty("username", data.getOrDefault("username", ""));
                    user.addProperty("headimg", data.getOrDefault("headimg", ""));
                    user.addProperty("format", data.getOrDefault("format", "0"));
                    relay("chat_room_message", data.getOrDefault("content", ""), user);
                    break;
                case "newcomer":
                    relay("newcomer", data.getOrDefault("userName", ""), counted(data, rooms.onlineCount(roomId)));
                    break;
                case "user_exit":
                    leave();
                    break;
                case "video_control":
                    relay("video_control", "", counted(data, rooms.onlineCount(roomId)));
                    break;
                case "dissolve":
                    JsonObject room = rooms.room(roomId);
                    if (room != null && room.get("creatorId").getAsString().equals(uid)) {
                        relay("dissolve", "", counted(data, 0));
                        rooms.dissolve(roomId);
                    }
                    break;
                default:
            }
        }

        /** The room must exist, and a locked room needs its password unless the user made it. */
        void bind(Map<String, String> data) throws IOException {
            long id;
            try {
                id = Long.parseLong(data.getOrDefault("roomId", ""));
            } catch (NumberFormatException e) {
                id = -1;
            }
            JsonObject room = rooms.room(id);
            String user = data.getOrDefault("uid", "");
            if (room == null) {
                reply("404", "房间不存在", null);
                return;
            }
            String password = room.has("password") ? room.get("password").getAsString() : "";
            if (!password.isEmpty() && !password.equals(data.get("roomPwd"))
                    && !room.get("creatorId").getAsString().equals(user)) {
                reply("403", "房间密码错误", null);
                return;
            }
            roomId = id;
            uid = user;
            JsonObject entered = new JsonObject();
            entered.addProperty("id", user.isEmpty() ? "0" : user);
            entered.addProperty("userName", data.getOrDefault("userName", ""));
            entered.addProperty("userHeadImg", data.getOrDefault("userHeadImg", ""));
            int count = rooms.enter(roomId, entered);
            CIMProto.ReplyBody.Builder reply = CIMProto.ReplyBody.newBuilder()
                    .putData("roomId", String.valueOf(roomId))
                    .putData("onlineNumber", String.valueOf(count))
                    .putData("memberNumber", String.valueOf(memberCount(room, count)))
                    .putData("creatorId", room.get("creatorId").getAsString());
            reply("200", "ok", reply);
        }

        void reply(String code, String message, CIMProto.ReplyBody.Builder reply) throws IOException {
            CIMProto.ReplyBody.Builder body = reply == null ? CIMProto.ReplyBody.newBuilder() : reply;
            write((byte) 4, body.setKey("client_bind").setCode(code).setMessage(message)
                    .setTimestamp(System.currentTimeMillis()).build().toByteArray());
        }

        /** The fields of the request with the server's counts of the room. */
        JsonObject counted(Map<String, String> data, int online) {
            JsonObject extra = new JsonObject();
            for (Map.Entry<String, String> field : data.entrySet()) {
                extra.addProperty(field.getKey(), field.getValue());
            }
            extra.addProperty("onlineNumber", String.valueOf(online));
            JsonObject room = rooms.room(roomId);
            extra.addProperty("memberNumber", String.valueOf(room == null ? online : memberCount(room, online)));
            return extra;
        }

        void relay(String action, String content, JsonObject extra) {
            byte[] message = CIMProto.Message.newBuilder()
                    .setId(messageIds.incrementAndGet())
                    .setAction(action)
                    .setContent(content)
                    .setSender(uid == null ? "" : uid)
                    .setReceiver(String.valueOf(roomId))
                    .setExtra(extra.toString())
                    .setTimestamp(System.currentTimeMillis())
                    .build().toByteArray();
            for (Client other : new ArrayList<>(clients)) {
                if (other != this && other.roomId == roomId) {
                    try {
                        other.write((byte) 2, message);
                    } catch (IOException e) {
                        other.close();
                    }
                }
            }
        }

        /** Out of the room; the others hear user_exit with the count left. */
        void leave() {
            if (roomId < 0) {
                return;
            }
            JsonObject extra = new JsonObject();
            extra.addProperty("uid", uid);
            extra.addProperty("roomId", String.valueOf(roomId));
            int left = rooms.leave(roomId, uid);
            JsonObject room = rooms.room(roomId);
            extra.addProperty("onlineNumber", String.valueOf(left));
            extra.addProperty("memberNumber", String.valueOf(room == null ? left : memberCount(room, left)));
            relay("user_exit", "", extra);
            roomId = -1;
        }

        synchronized void write(byte type, byte[] body) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(new byte[]{type, (byte) (body.length & 0xff), (byte) ((body.length >> 8) & 0xff)});
            out.write(body);
            out.flush();
        }

        void close() {
            clients.remove(this);
            leave();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The room's listed members, or the users in it now when more. */
    private static int memberCount(JsonObject room, int online) {
        return Math.max(room.getAsJsonArray("members").size(), online);
    }
}
