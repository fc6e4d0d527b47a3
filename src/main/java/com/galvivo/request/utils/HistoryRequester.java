package com.galvivo.request.utils;

import com.galvivo.request.net.data.DramaBean;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.core.GlobalState;
import layout.JsonUtils;

import net.ApiClient;
import net.ApiResponse;
import net.ResponseCallback;
import net.RxSchedulers;
import session.AppSession;

/**
 * Loads dramas and the user's watch history from the server; the answer arrives on the main
 * thread.
 */
public class HistoryRequester {

    private static final HistoryRequester INSTANCE = new HistoryRequester();

    public static HistoryRequester getInstance() {
        return INSTANCE;
    }

    /** Loads the drama with its episodes. */
    @SuppressWarnings("unchecked")
    public void loadDrama(int dramaId, ApiCallback<DramaBean> callback) {
        ApiClient.getInstance().getDramaDetail(dramaId)
                .compose(RxSchedulers.IO_MAIN)
                .subscribe(new ResponseCallback<ApiResponse<DramaBean>>() {
                    @Override
                    public void onSuccess(ApiResponse<DramaBean> response) throws Exception {
                        if (response == null || response.getCode() != 200 || response.getData() == null) {
                            throw new IOException(response == null ? "no answer" : response.getCode() + ": " + response.getMsg());
                        }
                        callback.onSuccess(response.getData());
                    }

                    @Override
                    public boolean onError(Throwable e) {
                        callback.onFailure(e);
                        return true;
                    }
                });
    }

    /** Loads the drama and makes it the one the session watches. */
    public void load(int dramaId, ApiCallback<DramaBean> callback) {
        loadDrama(dramaId, new ApiCallback<DramaBean>() {
            @Override
            public void onSuccess(DramaBean drama) {
                AppSession.getInstance().setCurrentDrama(dramaId, drama, true);
                callback.onSuccess(drama);
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onFailure(e);
            }
        });
    }

    /** The user's watch history on the server: data is the list of records. */
    public void getHistory(String userName, ApiCallback<ApiResponse<Object>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        request("/api/v2/history/get", params, callback);
    }

    /** Saves one record of the user's watch history on the server. */
    public void syncHistory(String userName, int currTime, String updateTime, String videoId, int videoDramaId,
                            String videoUrl, String videoName, int videoType, int videoSession, int videoPart,
                            String videoCover, ApiCallback<ApiResponse<Object>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("currTime", String.valueOf(currTime));
        params.put("updateTime", updateTime);
        params.put("videoId", videoId == null ? "" : videoId);
        params.put("videoDramaId", String.valueOf(videoDramaId));
        params.put("videoUrl", videoUrl == null ? "" : videoUrl);
        params.put("videoName", videoName == null ? "" : videoName);
        params.put("videoType", String.valueOf(videoType));
        params.put("videoSession", String.valueOf(videoSession));
        params.put("videoPart", String.valueOf(videoPart));
        params.put("videoCover", videoCover == null ? "" : videoCover);
        request("/api/v2/history/sync", params, callback);
    }

    /** Deletes the records of the dramas ids ("3,7,9") from the history of the session's user. */
    public void deleteHistory(String sessionId, String ids, ApiCallback<Boolean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("session", sessionId);
        params.put("ids", ids);
        request("/api/v2/history/delete", params, new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                callback.onSuccess(response.isSuccess() && Boolean.TRUE.equals(response.getData()));
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onFailure(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void request(String path, Map<String, String> params, ApiCallback<ApiResponse<Object>> callback) {
        ApiClient.getJsonApi().request(GlobalState.apiBaseUrl + path, new HashMap<>(), params)
                .compose(RxSchedulers.IO_MAIN)
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String body) {
                        callback.onSuccess(JsonUtils.getInstance().fromJson(body, new TypeToken<ApiResponse<Object>>() {
                        }.getType()));
                    }

                    @Override
                    public boolean onError(Throwable e) {
                        callback.onFailure(e);
                        return true;
                    }
                });
    }
}
