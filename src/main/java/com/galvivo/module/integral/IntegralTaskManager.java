package com.galvivo.module.integral;

import android.content.Context;

import com.galvivo.request.net.data.IntegralUserInfoBean;
import com.galvivo.request.utils.FavoriteApi;
import com.galvivo.request.utils.GoodsApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.request.utils.SpKeys;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.ToastUtil;

import storage.LocalKeyValueStore;

/**
 * The task the points centre offers (the first one open today): doing it reports it done to the
 * server, which adds its points; the centre shows them when it comes back to the front, and the
 * mine tab once refreshPoints has them.
 */
public class IntegralTaskManager {

    private static final IntegralTaskManager INSTANCE = new IntegralTaskManager();

    private int taskId = -1;

    public static IntegralTaskManager getInstance() {
        return INSTANCE;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    /** Does the task; without one (none set) nothing happens. */
    public void doTask(Context context) {
        if (taskId < 0) {
            return;
        }
        GoodsApi.getInstance().finishTask(taskId, null, new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer reward) {
                ToastUtil.show("任务完成 +" + reward + "金币");
                refreshPoints(null);
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtil.show(e.getMessage());
            }
        });
    }

    /**
     * Asks the server for the user's points again and keeps them where UserPointsHelper reads them;
     * the callback, if any, gets them too.
     */
    public void refreshPoints(RequestCallback<IntegralUserInfoBean> callback) {
        FavoriteApi.getInstance().getIntegralUserInfo(new RequestCallback<IntegralUserInfoBean>() {
            @Override
            public void onSuccess(IntegralUserInfoBean data) {
                if (UserProvider.getInstance().isLogin()) {
                    UserProvider.getInstance().getUserInfo().getPointResult().setPoint(data.getPoint());
                } else {
                    LocalKeyValueStore.getInstance().putInt(SpKeys.POINTS_KEY, data.getPoint());
                }
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }
}
