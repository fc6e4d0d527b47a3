package com.galvivo.request.utils;

import com.galvivo.request.net.data.DramaBean;

import java.io.IOException;

import net.ApiClient;
import net.ApiResponse;
import net.ResponseCallback;
import net.RxSchedulers;
import session.AppSession;

/**
 * Loads dramas from the server; the answer arrives on the main thread.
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
}
