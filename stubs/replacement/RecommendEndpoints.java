package replacement;

import com.base.model.proto.ApiResultProto;
import com.base.model.proto.DramaProto;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The dramas related to a drama (the detail page's recommendations), from the catalogue: those of
 * its category or with one of its actors, the most watched first, as a protobuf DramaList (the
 * detail page) or as a JSON page (the room's detail tab).
 */
class RecommendEndpoints {

    private final JsonObject data;

    RecommendEndpoints(JsonObject data) {
        this.data = data;
    }

    private static String text(JsonObject drama, String field) {
        return drama.has(field) ? drama.get(field).getAsString() : "";
    }

    private static boolean related(JsonObject drama, JsonObject other) {
        if (!text(drama, "type").isEmpty() && text(drama, "type").equals(text(other, "type"))) {
            return true;
        }
        List<String> actors = Arrays.asList(text(drama, "actor").split(","));
        for (String actor : text(other, "actor").split(",")) {
            if (!actor.isEmpty() && actors.contains(actor)) {
                return true;
            }
        }
        return false;
    }

    /** The dramas related to the drama of this id, most watched first; null without that drama. */
    private List<JsonObject> relatedTo(String id) {
        JsonObject drama = null;
        for (JsonElement element : data.getAsJsonArray("dramas")) {
            if (text(element.getAsJsonObject(), "id").equals(id)) {
                drama = element.getAsJsonObject();
            }
        }
        if (drama == null) {
            return null;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("dramas")) {
            JsonObject other = element.getAsJsonObject();
            if (!text(other, "id").equals(id) && related(drama, other)) {
                found.add(other);
            }
        }
        found.sort((a, b) -> Long.compare(b.has("vod_hits") ? b.get("vod_hits").getAsLong() : 0,
                a.has("vod_hits") ? a.get("vod_hits").getAsLong() : 0));
        return found;
    }

    /** The body is the request's params as JSON: id, page, pagesize. */
    ApiResultProto.ApiResult related(String body, String host) {
        JsonObject params = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
        String id = params.has("id") ? params.get("id").getAsString() : "";
        List<JsonObject> found = relatedTo(id);
        if (found == null) {
            return ApiResultProto.ApiResult.newBuilder().setCode(404).setMsg("no drama " + id).build();
        }
        int page = Math.max(1, params.has("page") ? params.get("page").getAsInt() : 1);
        int size = Math.max(1, params.has("pagesize") ? params.get("pagesize").getAsInt() : 9);
        DramaProto.DramaList.Builder list = DramaProto.DramaList.newBuilder();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject other = found.get(i);
            list.addList(DramaProto.DramaVO.newBuilder()
                    .setId(other.get("id").getAsInt())
                    .setName(text(other, "name"))
                    .setBrief(text(other, "brief"))
                    .setActor(text(other, "actor"))
                    .setRemark(text(other, "remark"))
                    .setCover(host + "/static/startup.png"));
        }
        return ApiResultProto.ApiResult.newBuilder().setCode(200).setMsg("ok").setData(list.build().toByteString()).build();
    }

    /** A page (params id, page, pagesize) of the related dramas as {list, total}; null without the drama. */
    JsonObject relatedPage(Map<String, String> params) {
        List<JsonObject> found = relatedTo(params.getOrDefault("id", ""));
        if (found == null) {
            return null;
        }
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(params.getOrDefault("pagesize", "9")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject drama = new JsonObject();
            for (String field : new String[]{"id", "name", "brief", "actor", "remark"}) {
                drama.addProperty(field, text(found.get(i), field));
            }
            list.add(drama);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("total", found.size());
        return result;
    }
}
