package com.galvivo.request.utils;

import android.text.TextUtils;

import com.galvivo.request.net.data.BaseResp;
import com.galvivo.request.net.data.RespDrama;

import java.io.IOException;

import app.core.GlobalState;
import layout.JsonUtils;
import net.ApiClient;
import net.ResponseCallback;
import net.RxSchedulers;
import okhttp3.ResponseBody;
import util.UrlUtils;

/**
 * Drama lists and a drama's comments from the server; the answer arrives on the main thread.
 */
public class CommentApi {

    private static final CommentApi INSTANCE = new CommentApi();

    public static CommentApi getInstance() {
        return INSTANCE;
    }

    /**
     * A page of dramas: of the category type ("" for all), in the order orderBy (e.g.
     * "vod_hits_day", most watched first).
     */
    @SuppressWarnings("unchecked")
    public void getDramaList(int page, int pageSize, String type, String orderBy, RequestCallback<RespDrama> callback) {
        StringBuilder url = new StringBuilder(GlobalState.apiBaseUrl).append("/api/v3/drama/list?page=").append(page)
                .append("&pagesize=").append(pageSize);
        if (!TextUtils.isEmpty(type)) {
            url.append("&type=").append(UrlUtils.encode(type));
        }
        if (!TextUtils.isEmpty(orderBy)) {
            url.append("&orderBy=").append(UrlUtils.encode(orderBy));
        }
        ApiClient.getInstance().getResponseBody(url.toString())
                .compose(RxSchedulers.IO_MAIN)
                .subscribe(new ResponseCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) throws Exception {
                        RespDrama resp = JsonUtils.getInstance().fromJson(body.string(), RespDrama.class);
                        if (resp == null || resp.getCode() != 200) {
                            throw new IOException(resp == null ? "no answer" : "code " + resp.getCode());
                        }
                        callback.onSuccess(resp);
                    }

                    @Override
                    public boolean onError(Throwable e) {
                        callback.onFailure(e);
                        return true;
                    }
                });
    }

    /** The number of comments on the episode (movieKey) of the drama, as text. */
    public void getCommentCount(int dramaId, String movieKey, RequestCallback<String> callback) {
        request("/api/comment/getCommentCount.do?movieId=" + dramaId + "&movieKey=" + UrlUtils.encode(movieKey), callback);
    }

    /**
     * Writes a comment on the episode (movieKey) of the drama, or with a parentId above 0 a reply
     * to that comment; the answer is the comment written, as JSON.
     */
    public void postComment(int dramaId, String movieKey, int parentId, String content, RequestCallback<String> callback) {
        request("/api/comment/addComment.do?movieId=" + dramaId + "&movieKey=" + UrlUtils.encode(movieKey)
                + "&parentId=" + parentId + "&content=" + UrlUtils.encode(content), callback);
    }

    /** Sets (select) or clears this user's mark on a comment: opt 0 like, 1 dislike, 2 report. */
    public void postOpt(int opt, int commentId, boolean select, RequestCallback<String> callback) {
        request("/api/comment/opt.do?commentId=" + commentId + "&opt=" + opt + "&select=" + select, callback);
    }

    /** The data of a {code, msg, data} answer as text; any code but 200 is a failure. */
    static void request(String path, RequestCallback<? super String> callback) {
        ApiClient.getInstance().getResponseBody(GlobalState.apiBaseUrl + path)
                .compose(RxSchedulers.IO_MAIN)
                .subscribe(new ResponseCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) throws Exception {
                        BaseResp resp = new BaseResp(body.string());
                        if (!resp.isSuccess()) {
                            throw new IOException(resp.getMsg());
                        }
                        callback.onSuccess(resp.getDataString());
                    }

                    @Override
                    public boolean onError(Throwable e) {
                        callback.onFailure(e);
                        return true;
                    }
                });
    }
}
