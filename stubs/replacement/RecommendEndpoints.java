package replacement;

import com.base.model.proto.ApiResultProto;
import com.base.model.proto.DramaProto;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dramas related to a drama (the detail page's recommendations), from the catalogue: those of
 * its category or with one of its actors, the most watched first, as a protobuf DramaList.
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

    /** The body is the request's params as JSON: id, page, pagesize. */
    ApiResultProto.ApiResult related(String body, String host) {
        JsonObject params = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
        String id = params.has("id") ? params.get("id").getAsString() : "";
        JsonObject drama = null;
        for (JsonElement element : data.getAsJsonArray("dramas")) {
            if (text(element.getAsJsonObject(), "id").equals(id)) {
                drama = element.getAsJsonObject();
            }
        }
        if (drama == null) {
            return ApiResultProto.ApiResult.newBuilder().setCode(404).setMsg("no drama " + id).build();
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
}
