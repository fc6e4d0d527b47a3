package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The personal endpoints of the replacement server: each user's (session token's) feedback, with
 * the data file's reply to each. What a user posts is kept in memory while the server runs.
 */
class PersonalEndpoints {

    /** An answer: the envelope's code and message, and its data. */
    static final class Answer {
        final int code;
        final String msg;
        final JsonElement data;

        Answer(int code, String msg, JsonElement data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        static Answer ok(JsonElement data) {
            return new Answer(200, "ok", data);
        }

        static Answer refused(String msg) {
            return new Answer(400, msg, null);
        }
    }

    /** What the server keeps of one user. */
    private static final class UserData {
        final JsonArray feedback = new JsonArray();
    }

    private final JsonObject personal;
    private final Map<String, UserData> users = new ConcurrentHashMap<>();
    private int nextId = 1;

    PersonalEndpoints(JsonObject data) {
        personal = data.has("personal") ? data.getAsJsonObject("personal") : new JsonObject();
    }

    private UserData user(String token) {
        return users.computeIfAbsent(token, t -> new UserData());
    }

    private synchronized int newId() {
        return nextId++;
    }

    static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonElement json = text.isEmpty() ? null : JsonParser.parseString(text);
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    /**
     * GET /api/v1/feedback/getAllList?feedbackId: with 0, the user's feedback, newest first,
     * without replies (status 1 when it has some); else the replies to that feedback. The answer
     * is a RespFeedback: {code, msg, data}.
     */
    synchronized Answer feedbackList(String token, int feedbackId) {
        JsonArray feedback = user(token).feedback;
        JsonArray result = new JsonArray();
        if (feedbackId == 0) {
            for (int i = feedback.size() - 1; i >= 0; i--) {
                JsonObject entry = feedback.get(i).getAsJsonObject().deepCopy();
                entry.remove("reply");
                result.add(entry);
            }
            return Answer.ok(result);
        }
        for (JsonElement element : feedback) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("id").getAsInt() == feedbackId) {
                return Answer.ok(entry.getAsJsonArray("reply"));
            }
        }
        return new Answer(404, "no feedback " + feedbackId, null);
    }

    /**
     * POST /api/v1/feedback/post {content, tag, movieId, movieName, source}: empty content is
     * refused; a feedback gets the data file's reply ("personal.feedbackReply").
     */
    synchronized Answer postFeedback(String token, JsonObject body) {
        String content = string(body, "content");
        if (content.isEmpty()) {
            return Answer.refused("反馈内容不能为空");
        }
        long now = System.currentTimeMillis();
        JsonObject entry = new JsonObject();
        int id = newId();
        entry.addProperty("id", id);
        entry.addProperty("content", content);
        entry.addProperty("tag", string(body, "tag"));
        entry.addProperty("movieId", body.has("movieId") ? body.get("movieId").getAsInt() : -1);
        entry.addProperty("updateTime", now);
        JsonArray replies = new JsonArray();
        String replyText = string(personal, "feedbackReply");
        if (!replyText.isEmpty()) {
            JsonObject reply = new JsonObject();
            reply.addProperty("id", newId());
            reply.addProperty("content", replyText);
            reply.addProperty("updateTime", now);
            replies.add(reply);
        }
        entry.addProperty("status", replies.size() > 0 ? 1 : 0);
        entry.add("reply", replies);
        user(token).feedback.add(entry);
        return Answer.ok(new com.google.gson.JsonPrimitive(String.valueOf(id)));
    }
}
