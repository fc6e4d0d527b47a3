package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The danmu of the episodes (the data file's "danmu": id, movieId, movieKey, danmuContent,
 * danmuTime in ms, danmuAttrs): those of an episode in a time range, and posting a danmu, which is
 * kept for later loads while the server runs.
 */
class DanmuEndpoints {

    private final JsonArray danmu;
    private int lastId;

    DanmuEndpoints(JsonObject data) {
        danmu = data.has("danmu") ? data.getAsJsonArray("danmu").deepCopy() : new JsonArray();
        for (JsonElement element : danmu) {
            lastId = Math.max(lastId, element.getAsJsonObject().get("id").getAsInt());
        }
    }

    /** The danmu of movieId/movieKey from danmuStart to danmuEnd (ms), in time order. */
    synchronized JsonArray list(Map<String, String> params) {
        long start = longParam(params, "danmuStart", 0);
        long end = longParam(params, "danmuEnd", Long.MAX_VALUE);
        JsonArray result = new JsonArray();
        for (JsonElement element : danmu) {
            JsonObject item = element.getAsJsonObject();
            long time = item.get("danmuTime").getAsLong();
            if (item.get("movieId").getAsString().equals(params.get("movieId"))
                    && item.get("movieKey").getAsString().equals(params.get("movieKey"))
                    && time >= start && time <= end) {
                result.add(item);
            }
        }
        return result;
    }

    /** Stores the posted danmu (a form body of movieId, movieKey, danmuContent, danmuTime, danmuAttrs). */
    synchronized String send(Map<String, String> form) {
        for (String name : new String[]{"movieId", "movieKey", "danmuContent", "danmuTime"}) {
            if (form.get(name) == null || form.get(name).isEmpty()) {
                return "missing " + name;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", ++lastId);
        item.addProperty("movieId", Integer.parseInt(form.get("movieId")));
        item.addProperty("movieKey", form.get("movieKey"));
        item.addProperty("danmuContent", form.get("danmuContent"));
        item.addProperty("danmuTime", Long.parseLong(form.get("danmuTime")));
        item.addProperty("danmuAttrs", form.getOrDefault("danmuAttrs", ""));
        danmu.add(item);
        return null;
    }

    private static long longParam(Map<String, String> params, String name, long fallback) {
        try {
            return Long.parseLong(params.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
