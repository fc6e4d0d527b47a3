package com.galvivo.request.utils;

import com.galvivo.request.net.data.IntegralUserInfoBean;

import app.api.ApiClient;

/**
 * The signed-in user's things on the server: favourite dramas, points, account and invitations.
 * The answers arrive on the main thread.
 */
public class FavoriteApi {

    private static final FavoriteApi INSTANCE = new FavoriteApi();

    public static FavoriteApi getInstance() {
        return INSTANCE;
    }

    /** Adds the drama; the answer is the new favourite's id, which removeFavorite takes. */
    public void addFavorite(int dramaId, RequestCallback<String> callback) {
        CommentApi.request("/api/favorite/add.do?movieId=" + dramaId, callback);
    }

    public void removeFavorite(String favoriteId, RequestCallback<Object> callback) {
        CommentApi.request("/api/favorite/remove.do?id=" + favoriteId, callback);
    }

    /** The points centre's user: points and the tasks still open today. */
    public void getIntegralUserInfo(RequestCallback<IntegralUserInfoBean> callback) {
        ApiRequests.subscribe(ApiClient.getService().getIntegralUserInfo(), callback, ApiRequests::dataOf);
    }
}
