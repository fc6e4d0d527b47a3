package com.galvivo.request.utils;

import com.galvivo.request.net.data.RespFeedback;

import java.io.IOException;
import java.util.List;

import app.api.ApiClient;
import layout.JsonUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The user's feedback on the server: the list, the replies to one, and posting a new one. The
 * answers arrive on the main thread.
 */
public class FeedbackApi {

    private static final FeedbackApi INSTANCE = new FeedbackApi();

    public static FeedbackApi getInstance() {
        return INSTANCE;
    }

    /** The user's feedback, newest first. */
    public void loadFeedbacks(RequestCallback<List<RespFeedback.DataBean>> callback) {
        loadReplies(0, callback);
    }

    /** The replies to one feedback; with id 0, the user's feedback itself. */
    public void loadReplies(int feedbackId, RequestCallback<List<RespFeedback.DataBean>> callback) {
        ApiRequests.subscribe(ApiClient.getService().getFeedbackList(feedbackId), callback, resp -> {
            if (resp.getCode() != 200) {
                throw new IOException(resp.getMsg());
            }
            return resp.getData();
        });
    }

    /** Posts a feedback: its text, its kind (tag) and, for a movie, the movie's id and name. */
    public void postFeedback(String content, String tag, int movieId, String movieName, String source,
                             RequestCallback<String> callback) {
        java.util.Map<String, Object> body = new java.util.HashMap<>();
        body.put("content", content);
        body.put("tag", tag);
        body.put("movieId", movieId);
        body.put("movieName", movieName);
        body.put("source", source);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                JsonUtils.getInstance().toJson(body));
        ApiRequests.subscribe(ApiClient.getService().postFeedback(requestBody), callback, ApiRequests::dataOf);
    }
}
