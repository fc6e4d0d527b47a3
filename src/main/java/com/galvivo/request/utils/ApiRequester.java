package com.galvivo.request.utils;

import com.base.model.proto.ApiResultProto;
import com.base.model.proto.ChatRoomProto;
import com.galvivo.request.net.data.BaseResp;
import com.galvivo.request.net.data.RespRoomCategory;
import com.galvivo.request.net.data.RespRoomWrapper;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import java.util.HashMap;
import java.util.Map;

import app.core.GlobalState;
import layout.JsonUtils;
import net.ApiClient;
import net.ResponseCallback;
import net.RxSchedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Requests whose answer the caller reads from the {code, msg, data} envelope; the answer arrives
 * on the main thread.
 */
public class ApiRequester {

    private static final ApiRequester INSTANCE = new ApiRequester();

    public static ApiRequester getInstance() {
        return INSTANCE;
    }

    /** The rank tab's lists: the config entry "config.ranking". tag names the caller's page. */
    public void requestRankingConfig(String tag, RequestCallback<BaseResp> callback) {
        ApiClient.getInstance().getResponseBody(GlobalState.apiBaseUrl + "/api/v2/config/getConfig.do?keyName=config.ranking")
                .compose(RxSchedulers.IO_MAIN)
                .subscribe(new ResponseCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) throws Exception {
                        callback.onSuccess(new BaseResp(body.string()));
                    }

                    @Override
                    public boolean onError(Throwable e) {
                        callback.onFailure(e);
                        return true;
                    }
                });
    }

    /** The watch-together room of the drama videoId (the newest one). */
    public void getChatRoom(long videoId, ApiCallback<ChatRoomProto.ChatRoomVO> callback) {
        ChatRoomProto.ChatRoomReq req = ChatRoomProto.ChatRoomReq.newBuilder().setPageNum(1).setPageSize(1).setVideoId(videoId).build();
        ApiClient.getChatApi(true)
                .roomList(RequestBody.create(MediaType.parse("application/x-protobuf"), req.toByteArray()))
                .compose(RxSchedulers.IO_MAIN)
                .subscribe(new ResponseCallback<ApiResultProto.ApiResult>() {
                    @Override
                    public void onSuccess(ApiResultProto.ApiResult result) throws Exception {
                        ChatRoomProto.ChatRoomPage page = ChatRoomProto.ChatRoomPage.parseFrom(result.getData());
                        if (page.getChatRoomCount() == 0) {
                            throw new IOException("no room for " + videoId);
                        }
                        callback.onSuccess(page.getChatRoom(0));
                    }

                    @Override
                    public boolean onError(Throwable e) {
                        callback.onFailure(e);
                        return true;
                    }
                });
    }

    /** Makes a watch-together room on the server; the answer is the new room. */
    public void createChatRoom(String name, String tag1, long type, String pathId, String shortDescription,
                               String description, ApiCallback<ChatRoomProto.ChatRoomVO> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("tag1", tag1);
        params.put("type", String.valueOf(type));
        params.put("path_id", pathId);
        params.put("short_description", shortDescription);
        params.put("description", description);
        ApiClient.getProtoApi().post(GlobalState.apiBaseUrl + "/api/v2/chat/room/create", params,
                        RequestBody.create(MediaType.parse("application/x-protobuf"), new byte[0]))
                .compose(RxSchedulers.IO_MAIN)
                .subscribe(new ResponseCallback<ApiResultProto.ApiResult>() {
                    @Override
                    public void onSuccess(ApiResultProto.ApiResult result) throws Exception {
                        callback.onSuccess(ChatRoomProto.ChatRoomVO.parseFrom(result.getData()));
                    }

                    @Override
                    public boolean onError(Throwable e) {
                        callback.onFailure(e);
                        return true;
                    }
                });
    }

    /** Clears the server's watch history of the drama videoId for the session's user. */
    public void clearRecords(String sessionId, int videoId, ApiCallback<Boolean> callback) {
        HistoryRequester.getInstance().deleteHistory(sessionId, String.valueOf(videoId), callback);
    }

    /** The live categories, the live tab's pages. */
    public void getRoomCategories(ApiCallback<List<RespRoomCategory>> callback) {
        request("/api/live/cate/getList.do?desc=true&page=1&pagesize=20", new TypeToken<List<RespRoomCategory>>() {
        }.getType(), callback);
    }

    /** A live room by its id. */
    public void getRoomDetail(int roomId, ApiCallback<RespRoomWrapper.DataBean> callback) {
        request("/api/live/get.do?id=" + roomId, RespRoomWrapper.DataBean.class, callback);
    }

    /** Enters a live room (count type 1); the answer is the room's count of viewers. */
    public void joinRoom(int roomId, ApiCallback<String> callback) {
        request("/api/live/count?id=" + roomId + "&type=1", String.class, callback);
    }

    /** A request whose envelope's data is read as this type; any other code is a failure. */
    private <T> void request(String path, Type type, ApiCallback<T> callback) {
        CommentApi.request(path, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                callback.onSuccess(JsonUtils.getInstance().fromJson(data, type));
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onFailure(e);
            }
        });
    }
}
