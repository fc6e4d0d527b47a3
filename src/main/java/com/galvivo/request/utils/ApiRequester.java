package com.galvivo.request.utils;

import com.galvivo.request.net.data.BaseResp;

import app.core.GlobalState;
import net.ApiClient;
import net.ResponseCallback;
import net.RxSchedulers;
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
        ApiClient.getInstance().getResponseBody(GlobalState.tokenState + "/api/v2/config/getConfig.do?keyName=config.ranking")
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
}
