package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The server's comments and favourites, from the data file's "comments" and what the app posts:
 * the comments on a drama's episode (movieId, movieKey) by order and page with their replies, their
 * count, writing a comment or a reply, like/dislike/report marks, and the signed-in user's
 * favourite dramas. Writing and favourites need a signed-in user (UserEndpoints).
 */
class CommentEndpoints {

    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<Integer, JsonObject> favorites = new java.util.LinkedHashMap<>();
    private final UserEndpoints users;
    private int nextId = 1000;

    CommentEndpoints(JsonObject data, UserEndpoints users) {
        this.users = users;
        if (data.has("comments")) {
            for (JsonElement element : data.getAsJsonArray("comments")) {
                comments.add(element.getAsJsonObject().deepCopy());
            }
        }
    }

    private static boolean onEpisode(JsonObject comment, Map<String, String> params) {
        return comment.get("movieId").getAsString().equals(params.get("movieId"))
                && comment.get("movieKey").getAsString().equals(params.getOrDefault("movieKey", ""))
                && comment.get("parentId").getAsInt() == 0;
    }

    /**
     * A page (page, pagesize) of the episode's comments: orderBy=comment_up puts the most liked
     * first, else desc=true the newest first and desc=false the oldest; pinned ones (isTop) lead.
     * Each has its replies, newest first, and their count.
     */
    synchronized JsonArray list(Map<String, String> params) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (onEpisode(comment, params)) {
                found.add(comment);
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong(c -> c.get("updateTime").getAsLong());
        Comparator<JsonObject> order = "comment_up".equals(params.get("orderBy"))
                ? Comparator.<JsonObject>comparingInt(c -> c.get("commentUp").getAsInt()).reversed().thenComparing(byTime.reversed())
                : "false".equals(params.get("desc")) ? byTime : byTime.reversed();
        found.sort(order);
        int page = Math.max(1, intOf(params.get("page"), 1));
        int size = Math.max(1, intOf(params.get("pagesize"), 20));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject comment = found.get(i).deepCopy();
            JsonArray replies = new JsonArray();
            for (int j = comments.size() - 1; j >= 0; j--) {
                if (comments.get(j).get("parentId").getAsInt() == comment.get("id").getAsInt()) {
                    replies.add(comments.get(j));
                }
            }
            comment.add("commentReplyList", replies);
            comment.addProperty("commentReply", replies.size());
            result.add(comment);
        }
        return result;
    }

    synchronized int count(Map<String, String> params) {
        int count = 0;
        for (JsonObject comment : comments) {
            if (onEpisode(comment, params)) {
                count++;
            }
        }
        return count;
    }

    /** A new comment (parentId 0) or reply by the signed-in user; null when no one is signed in. */
    synchronized JsonObject add(String token, Map<String, String> params) {
        JsonObject account = users.signedIn(token);
        String content = params.getOrDefault("content", "").trim();
        if (account == null || content.isEmpty()) {
            return null;
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextId++);
        comment.addProperty("movieId", intOf(params.get("movieId"), 0));
        comment.addProperty("movieKey", params.getOrDefault("movieKey", ""));
        int parentId = intOf(params.get("parentId"), 0);
        for (JsonObject other : comments) {
            if (other.get("id").getAsInt() == parentId && other.get("parentId").getAsInt() != 0) {
                parentId = other.get("parentId").getAsInt(); // a reply to a reply joins its comment's replies
            }
        }
        comment.addProperty("parentId", parentId);
        comment.add("userId", account.getAsJsonObject("user").get("id"));
        JsonObject user = new JsonObject();
        user.add("username", account.getAsJsonObject("user").get("username"));
        user.add("nickname", account.getAsJsonObject("user").get("nickname"));
        user.add("level", account.getAsJsonObject("pointResult").get("level"));
        comment.add("user", user);
        comment.addProperty("commentContent", content);
        comment.addProperty("updateTime", System.currentTimeMillis());
        comment.addProperty("commentUp", 0);
        comment.addProperty("commentDown", 0);
        comment.addProperty("commentReport", 0);
        comments.add(comment);
        return comment;
    }

    /** Sets (select=true) or clears a mark (opt 0 like, 1 dislike, 2 report): its count moves by one. */
    synchronized JsonObject opt(String token, Map<String, String> params) {
        if (users.signedIn(token) == null) {
            return null;
        }
        String[] counts = {"commentUp", "commentDown", "commentReport"};
        int opt = intOf(params.get("opt"), -1);
        for (JsonObject comment : comments) {
            if (opt >= 0 && opt < counts.length && comment.get("id").getAsString().equals(params.get("commentId"))) {
                int count = comment.get(counts[opt]).getAsInt() + ("true".equals(params.get("select")) ? 1 : -1);
                comment.addProperty(counts[opt], Math.max(0, count));
                return comment;
            }
        }
        return null;
    }

    /** Adds the drama to the signed-in user's favourites; the answer is the favourite's id. */
    synchronized Integer addFavorite(String token, Map<String, String> params) {
        if (users.signedIn(token) == null) {
            return null;
        }
        int movieId = intOf(params.get("movieId"), 0);
        JsonObject favorite = favoriteOf(movieId);
        if (favorite == null) {
            favorite = new JsonObject();
            favorite.addProperty("id", nextId++);
            favorite.addProperty("movieId", movieId);
            favorite.addProperty("addTime", System.currentTimeMillis());
            favorites.put(favorite.get("id").getAsInt(), favorite);
        }
        return favorite.get("id").getAsInt();
    }

    synchronized boolean removeFavorite(String token, Map<String, String> params) {
        return users.signedIn(token) != null && favorites.remove(intOf(params.get("id"), 0)) != null;
    }

    /**
     * The signed-in user's favourites, newest first, each {id, addTime, vod} with the drama that
     * dramaOf gives for its movieId; null for no user.
     */
    synchronized JsonArray favoriteList(String token, java.util.function.IntFunction<JsonObject> dramaOf) {
        if (users.signedIn(token) == null) {
            return null;
        }
        JsonArray result = new JsonArray();
        for (JsonObject favorite : favorites.values()) {
            JsonObject entry = new JsonObject();
            entry.add("id", favorite.get("id"));
            entry.add("addTime", favorite.get("addTime"));
            entry.add("vod", dramaOf.apply(favorite.get("movieId").getAsInt()));
            result.add(entry);
        }
        java.util.Collections.reverse(result.asList());
        return result;
    }

    /** Deletes the signed-in user's favourites of these comma-separated ids; false for no user. */
    synchronized boolean removeFavorites(String token, String ids) {
        if (users.signedIn(token) == null) {
            return false;
        }
        for (String id : ids.split(",")) {
            favorites.remove(intOf(id.trim(), 0));
        }
        return true;
    }

    /** The signed-in user's favourite of this drama as [{id}], empty when there is none. */
    synchronized JsonArray userFavorite(String token, int movieId) {
        JsonArray result = new JsonArray();
        JsonObject favorite = favoriteOf(movieId);
        if (favorite != null && users.signedIn(token) != null) {
            result.add(favorite);
        }
        return result;
    }

    private JsonObject favoriteOf(int movieId) {
        for (JsonObject favorite : favorites.values()) {
            if (favorite.get("movieId").getAsInt() == movieId) {
                return favorite;
            }
        }
        return null;
    }

    private static int intOf(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
