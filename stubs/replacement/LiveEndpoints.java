package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * The server's live rooms (data file key "live": its categories and rooms): the categories, a
 * page of rooms (of a category, cid), a room, and entering a room, which counts a viewer. Covers,
 * icons and streams are paths of this server, sent as its URLs.
 */
class LiveEndpoints {

    private final JsonObject live;

    LiveEndpoints(JsonObject data) {
        this.live = data.getAsJsonObject("live");
    }

    JsonArray categories() {
        return live.getAsJsonArray("categories");
    }

    /** page (from 1) and pagesize of the rooms, of the category cid when it is a number. */
    JsonArray rooms(Map<String, String> params, String host) {
        String cid = params.get("cid");
        int page = Math.max(1, parse(params.get("page"), 1));
        int size = Math.max(1, parse(params.get("pagesize"), 20));
        JsonArray matching = new JsonArray();
        for (JsonElement element : live.getAsJsonArray("rooms")) {
            JsonObject room = element.getAsJsonObject();
            if (cid == null || parse(cid, -1) == room.get("cid").getAsInt()) {
                matching.add(withHost(room, host));
            }
        }
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            result.add(matching.get(i));
        }
        return result;
    }

    PersonalEndpoints.Answer room(String id, String host) {
        JsonObject room = find(id);
        return room == null ? new PersonalEndpoints.Answer(404, "no live room " + id, null)
                : PersonalEndpoints.Answer.ok(withHost(room, host));
    }

    /** type 1 enters the room: one viewer more. The answer is the room's viewers. */
    PersonalEndpoints.Answer count(String id, String type) {
        JsonObject room = find(id);
        if (room == null) {
            return new PersonalEndpoints.Answer(404, "no live room " + id, null);
        }
        synchronized (room) {
            if ("1".equals(type)) {
                room.addProperty("count", room.get("count").getAsInt() + 1);
            }
            return PersonalEndpoints.Answer.ok(new JsonPrimitive(room.get("count").getAsString()));
        }
    }

    private JsonObject find(String id) {
        for (JsonElement element : live.getAsJsonArray("rooms")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject withHost(JsonObject room, String host) {
        JsonObject copy = room.deepCopy();
        for (String key : new String[]{"imgBg", "uicon", "url1"}) {
            copy.addProperty(key, host + room.get(key).getAsString());
        }
        return copy;
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
