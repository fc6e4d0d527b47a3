package com.galvivo.request.utils;

import com.base.model.proto.ApiResultProto.ApiResult;
import com.base.model.proto.ChatRoomProto;
import com.google.protobuf.MessageLite;

import java.io.IOException;

import io.reactivex.Flowable;
import net.ApiClient;
import net.ResponseCallback;
import net.RxSchedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The watch-together room requests: a room's detail with who is in it, a new room, a change of its
 * drama. Each answers the room, or fails with the server's message.
 */
public class RoomRequester {

    public static void detail(long roomId, ApiCallback<ChatRoomProto.ChatRoomVO> callback) {
        call(ApiClient.getChatApi(true).roomDetail(body(ChatRoomProto.ChatRoomIdReq.newBuilder().setRoomId(roomId).build())), callback);
    }

    public static void create(ChatRoomProto.ChatRoomCreateReq room, ApiCallback<ChatRoomProto.ChatRoomVO> callback) {
        call(ApiClient.getChatApi(true).createRoom(body(room)), callback);
    }

    public static void change(long roomId, long dramaId, int episode, ApiCallback<ChatRoomProto.ChatRoomVO> callback) {
        call(ApiClient.getChatApi(true).changeRoom(body(ChatRoomProto.ChatRoomChangeReq.newBuilder()
                .setRoomId(roomId).setVideoId(dramaId).setVideoNum(episode).build())), callback);
    }

    private static RequestBody body(MessageLite request) {
        return RequestBody.create(MediaType.parse("application/x-protobuf"), request.toByteArray());
    }

    @SuppressWarnings("unchecked")
    private static void call(Flowable<ApiResult> request, ApiCallback<ChatRoomProto.ChatRoomVO> callback) {
        request.compose(RxSchedulers.IO_MAIN).subscribe(new ResponseCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) throws Exception {
                if (result.getCode() != 200) {
                    throw new IOException(result.getMsg());
                }
                callback.onSuccess(ChatRoomProto.ChatRoomVO.parseFrom(result.getData()));
            }

            @Override
            public boolean onFailure(Throwable e) {
                callback.onFailure(e);
                return true;
            }
        });
    }
}
