package replacement;

import com.base.model.proto.ApiResultProto;
import com.base.model.proto.ChatRoomProto;
import com.base.model.proto.UserProto;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The watch-together rooms of the replacement server: the rooms of the data file ("rooms") with
 * the ones made since, who is in each now (kept by the room socket server, RoomServer), and the
 * endpoints of a room: its detail, a new room, a change of its drama. A dissolved room is gone.
 */
public class RoomEndpoints {

    private final JsonArray rooms;
    /** Per room id, the users now in it by uid: {id, userName, userHeadImg}. */
    private final Map<Long, Map<String, JsonObject>> online = new LinkedHashMap<>();

    RoomEndpoints(JsonObject data) {
        rooms = data.getAsJsonArray("rooms");
    }

    public synchronized JsonObject room(long id) {
        for (JsonElement element : rooms) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    synchronized List<JsonObject> all() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : rooms) {
            all.add(element.getAsJsonObject());
        }
        return all;
    }

    /** Puts the user in the room; the number of users in it now. */
    synchronized int enter(long roomId, JsonObject user) {
        Map<String, JsonObject> users = online.computeIfAbsent(roomId, id -> new LinkedHashMap<>());
        users.put(user.get("id").getAsString(), user);
        return users.size();
    }

    /** Takes the user out of the room; the number of users left in it. */
    synchronized int leave(long roomId, String uid) {
        Map<String, JsonObject> users = online.get(roomId);
        if (users == null) {
            return 0;
        }
        users.remove(uid);
        return users.size();
    }

    synchronized int onlineCount(long roomId) {
        Map<String, JsonObject> users = online.get(roomId);
        return users == null ? 0 : users.size();
    }

    /** Ends the room: it leaves the list and no one is in it. */
    synchronized void dissolve(long roomId) {
        JsonObject room = room(roomId);
        if (room != null) {
            rooms.remove(room);
        }
        online.remove(roomId);
    }

    /** The room as the app reads it; members are the users in it now, or its listed members. */
    synchronized ChatRoomProto.ChatRoomVO roomVO(JsonObject room, String host, boolean now) {
        UserProto.UserList.Builder members = UserProto.UserList.newBuilder();
        Map<String, JsonObject> users = online.get(room.get("id").getAsLong());
        Iterable<JsonObject> listed = now ? (users == null ? new ArrayList<>() : users.values()) : members(room);
        for (JsonObject user : listed) {
            members.addUser(UserProto.UserVO.newBuilder().setId(user.get("id").getAsLong())
                    .setUserName(user.get("userName").getAsString())
                    .setUserHeadImg(url(host, user.get("userHeadImg").getAsString())));
        }
        return ChatRoomProto.ChatRoomVO.newBuilder()
                .setId(room.get("id").getAsLong())
                .setRoomName(room.get("roomName").getAsString())
                .setVideoId(room.get("videoId").getAsLong())
                .setVideoCover(url(host, room.get("videoCover").getAsString()))
                .setVideoNum(room.get("videoNum").getAsInt())
                .setCreatorId(room.get("creatorId").getAsInt())
                .setUserName(room.get("userName").getAsString())
                .setUserHeadImg(url(host, room.get("userHeadImg").getAsString()))
                .setOnlineNumber(now ? onlineCount(room.get("id").getAsLong()) : room.getAsJsonArray("members").size())
                .setHavePwd(room.has("password") && !room.get("password").getAsString().isEmpty())
                .addUserList(members)
                .build();
    }

    private static List<JsonObject> members(JsonObject room) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonElement member : room.getAsJsonArray("members")) {
            members.add(member.getAsJsonObject());
        }
        return members;
    }

    /** A path of this server's static files gets the server's address; a whole URL stays. */
    private static String url(String host, String path) {
        return path.startsWith("/") ? host + path : path;
    }

    /** POST /api/v2/chat/room/detail: the room (ChatRoomIdReq) with the users in it now. */
    void detail(HttpExchange exchange, String host) throws IOException {
        ChatRoomProto.ChatRoomIdReq req = ChatRoomProto.ChatRoomIdReq.parseFrom(exchange.getRequestBody().readAllBytes());
        JsonObject room = room(req.getRoomId());
        if (room == null) {
            ReplacementServer.sendProto(exchange, result(404, "房间不存在", null));
        } else {
            ReplacementServer.sendProto(exchange, result(200, "ok", roomVO(room, host, true)));
        }
    }

    /** POST /api/v2/chat/room/create: a new room (ChatRoomCreateReq) of the signed-in account, newest of the list. */
    void create(HttpExchange exchange, String host, JsonObject account) throws IOException {
        ChatRoomProto.ChatRoomCreateReq req = ChatRoomProto.ChatRoomCreateReq.parseFrom(exchange.getRequestBody().readAllBytes());
        JsonObject room = new JsonObject();
        synchronized (this) {
            long id = 0;
            for (JsonObject other : all()) {
                id = Math.max(id, other.get("id").getAsLong());
            }
            room.addProperty("id", id + 1);
            room.addProperty("roomName", req.getRoomName());
            room.addProperty("description", req.getDescription());
            room.addProperty("videoId", req.getVideoId());
            room.addProperty("videoCover", req.getVideoCover());
            room.addProperty("videoNum", 1);
            room.addProperty("creatorId", req.getCreatorId());
            room.add("userName", account.getAsJsonObject("user").get("nickname"));
            room.add("userHeadImg", account.getAsJsonObject("userDetail").get("avatar"));
            room.addProperty("password", req.getPassword());
            room.add("members", new JsonArray());
            rooms.add(room);
        }
        ReplacementServer.sendProto(exchange, result(200, "ok", roomVO(room, host, true)));
    }

    /** POST /api/v2/chat/room/change: the room (ChatRoomChangeReq) now plays another drama. */
    void change(HttpExchange exchange, String host) throws IOException {
        ChatRoomProto.ChatRoomChangeReq req = ChatRoomProto.ChatRoomChangeReq.parseFrom(exchange.getRequestBody().readAllBytes());
        JsonObject room = room(req.getRoomId());
        if (room == null) {
            ReplacementServer.sendProto(exchange, result(404, "房间不存在", null));
            return;
        }
        synchronized (this) {
            room.addProperty("videoId", req.getVideoId());
            room.addProperty("videoNum", Math.max(1, req.getVideoNum()));
        }
        ReplacementServer.sendProto(exchange, result(200, "ok", roomVO(room, host, true)));
    }

    private static ApiResultProto.ApiResult result(int code, String msg, ChatRoomProto.ChatRoomVO room) {
        ApiResultProto.ApiResult.Builder result = ApiResultProto.ApiResult.newBuilder().setCode(code).setMsg(msg);
        if (room != null) {
            result.setData(room.toByteString());
        }
        return result.build();
    }
}
