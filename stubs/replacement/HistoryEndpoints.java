package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The watch history of each user on the replacement server: one record per drama
 * (videoDramaId), kept in memory while the server runs.
 */
class HistoryEndpoints {

    private static final String[] NUMBERS = {"currTime", "videoDramaId", "videoType", "videoSession", "videoPart"};
    private static final String[] TEXTS = {"updateTime", "videoId", "videoUrl", "videoName", "videoCover"};

    private final Map<String, List<JsonObject>> byUser = new ConcurrentHashMap<>();

    private List<JsonObject> records(String user) {
        return byUser.computeIfAbsent(user == null ? "" : user, u -> new ArrayList<>());
    }

    /** The user's records, the latest update first ("yyyy-MM-dd HH:mm:ss" sorts as text). */
    JsonArray get(Map<String, String> params) {
        List<JsonObject> list = records(params.get("username"));
        JsonArray result = new JsonArray();
        synchronized (list) {
            list.stream().sorted((a, b) -> b.get("updateTime").getAsString().compareTo(a.get("updateTime").getAsString()))
                    .forEach(result::add);
        }
        return result;
    }

    /** Saves the record, in place of the one the user had of the same drama. */
    JsonPrimitive sync(Map<String, String> params) {
        JsonObject record = new JsonObject();
        for (String name : NUMBERS) {
            record.addProperty(name, Integer.parseInt(params.getOrDefault(name, "0")));
        }
        for (String name : TEXTS) {
            record.addProperty(name, params.getOrDefault(name, ""));
        }
        List<JsonObject> list = records(params.get("username"));
        synchronized (list) {
            list.removeIf(r -> r.get("videoDramaId").getAsInt() == record.get("videoDramaId").getAsInt());
            list.add(record);
        }
        return new JsonPrimitive(true);
    }

    /** Removes the records of the dramas in ids ("3,7,9") from the history of the user session. */
    JsonPrimitive delete(Map<String, String> params) {
        List<String> ids = Arrays.asList(params.getOrDefault("ids", "").split(","));
        List<JsonObject> list = records(params.get("session"));
        synchronized (list) {
            list.removeIf(r -> ids.contains(r.get("videoDramaId").getAsString()));
        }
        return new JsonPrimitive(true);
    }
}
