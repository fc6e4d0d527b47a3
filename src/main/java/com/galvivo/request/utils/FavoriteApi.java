package com.galvivo.request.utils;

import com.galvivo.request.net.data.IntegralUserInfoBean;

import app.api.ApiClient;

/**
 * The signed-in user's things on the server: favourites, points, account and invitations. The
 * answers arrive on the main thread.
 */
public class FavoriteApi {

    private static final FavoriteApi INSTANCE = new FavoriteApi();

    public static FavoriteApi getInstance() {
        return INSTANCE;
    }

    /** The points centre's user: points and the tasks still open today. */
    public void getIntegralUserInfo(RequestCallback<IntegralUserInfoBean> callback) {
        ApiRequests.subscribe(ApiClient.getService().getIntegralUserInfo(), callback, ApiRequests::dataOf);
    }
}
