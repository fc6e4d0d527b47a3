package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The server's short videos (data file key "shortVideos": id, name, typeId, seconds): a page of
 * them, of the category typeId when given, newest first for orderBy=vod_id, each a drama with one
 * video played from /static/video/{id}/1.mp4, whose length the sample videos take from here.
 */
class ShortVideoEndpoints {

    private final JsonArray shortVideos;

    ShortVideoEndpoints(JsonObject data) {
        shortVideos = data.getAsJsonArray("shortVideos");
        JsonObject seconds = data.getAsJsonObject("sampleVideos").getAsJsonObject("seconds");
        for (JsonElement element : shortVideos) {
            JsonArray length = new JsonArray();
            length.add(element.getAsJsonObject().get("seconds"));
            seconds.add(element.getAsJsonObject().get("id").getAsString(), length);
        }
    }

    /** {list, total}: page (from 1) and pagesize of the short videos. */
    JsonObject page(Map<String, String> params, String host) {
        String typeId = params.get("typeId");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement element : shortVideos) {
            JsonObject video = element.getAsJsonObject();
            if (typeId == null || typeId.isEmpty() || typeId.equals(video.get("typeId").getAsString())) {
                matching.add(video);
            }
        }
        if ("vod_id".equals(params.get("orderBy"))) {
            matching.sort(Comparator.comparingInt((JsonObject video) -> video.get("id").getAsInt()).reversed());
        }
        int page = Math.max(1, parse(params.get("page"), 1));
        int size = Math.max(1, parse(params.get("pagesize"), 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            list.add(drama(matching.get(i), host));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("total", matching.size());
        return result;
    }

    private static JsonObject drama(JsonObject entry, String host) {
        JsonObject video = new JsonObject();
        video.addProperty("id", entry.get("id").getAsInt() * 1000 + 1);
        video.add("title", entry.get("name"));
        video.addProperty("episode", 1);
        video.addProperty("path", host + "/static/video/" + entry.get("id").getAsString() + "/1.mp4");
        video.add("dramaId", entry.get("id"));
        JsonArray videos = new JsonArray();
        videos.add(video);
        JsonObject drama = new JsonObject();
        drama.add("id", entry.get("id"));
        drama.add("name", entry.get("name"));
        drama.add("videos", videos);
        return drama;
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
