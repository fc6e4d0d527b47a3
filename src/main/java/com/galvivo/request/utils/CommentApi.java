package com.galvivo.request.utils;

import android.text.TextUtils;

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
 * Drama lists from the server; the answer arrives on the main thread.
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
        StringBuilder url = new StringBuilder(GlobalState.tokenState).append("/api/v3/drama/list?page=").append(page)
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
}
