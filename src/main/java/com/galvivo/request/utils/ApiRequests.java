package com.galvivo.request.utils;

import java.io.IOException;

import io.reactivex.Flowable;
import net.ApiResponse;
import net.ResponseCallback;
import net.RxSchedulers;

/**
 * Runs an ApiService request for the API wrappers: the answer is read on the main thread and
 * handed to the callback; a failure, or an answer whose code is not 200, goes to onFailure with
 * the server's message.
 */
final class ApiRequests {

    interface Reader<R, T> {
        T read(R response) throws Exception;
    }

    private ApiRequests() {
    }

    static <T> T dataOf(ApiResponse<T> response) throws IOException {
        if (response == null || !response.isSuccess()) {
            throw new IOException(response == null ? "no answer" : response.getMsg());
        }
        return response.getData();
    }

    @SuppressWarnings("unchecked")
    static <R, T> void subscribe(Flowable<R> request, RequestCallback<T> callback, Reader<R, T> reader) {
        request.compose(RxSchedulers.IO_MAIN).subscribe(new ResponseCallback<R>() {
            @Override
            public void onSuccess(R response) throws Exception {
                T data;
                try {
                    data = reader.read(response);
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public boolean onError(Throwable e) {
                callback.onFailure(e);
                return true;
            }
        });
    }
}
