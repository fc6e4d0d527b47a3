package com.galvivo.request.utils;

import com.galvivo.request.net.data.IntegralUserInfoBean;
import com.galvivo.request.net.data.RequestAddress;
import com.galvivo.request.net.data.RespAccountAddress;
import com.galvivo.request.net.data.RespShareUrl;
import com.galvivo.request.net.data.RespStatistic;
import com.galvivo.request.net.data.RespUserAccount;
import com.galvivo.request.net.data.RespWithdrawRecord;

import java.util.List;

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

    /** Deletes the favourites of these ids (comma-separated). */
    public void deleteFavorites(String favoriteIds, RequestCallback<Object> callback) {
        ApiRequests.subscribe(ApiClient.getService().deleteFavorite(favoriteIds), callback, ApiRequests::dataOf);
    }

    /** The points centre's user: points and the tasks still open today. */
    public void getIntegralUserInfo(RequestCallback<IntegralUserInfoBean> callback) {
        ApiRequests.subscribe(ApiClient.getService().getIntegralUserInfo(), callback, ApiRequests::dataOf);
    }

    /** The user's coins. */
    public void getUserAccount(RequestCallback<RespUserAccount> callback) {
        ApiRequests.subscribe(ApiClient.getService().getUserAccount(), callback, ApiRequests::dataOf);
    }

    /** The user's payout addresses. */
    public void getAccountAddresses(RequestCallback<List<RespAccountAddress>> callback) {
        ApiRequests.subscribe(ApiClient.getService().getAddressList(), callback, ApiRequests::dataOf);
    }

    public void addAccountAddress(RequestAddress address, RequestCallback<String> callback) {
        ApiRequests.subscribe(ApiClient.getService().addAddress(address), callback, ApiRequests::dataOf);
    }

    public void deleteAccountAddress(int addressId, RequestCallback<Object> callback) {
        ApiRequests.subscribe(ApiClient.getService().deleteAddress(addressId), callback, ApiRequests::dataOf);
    }

    /** Applies for a withdrawal of this many yuan to the address. */
    public void applyWithdraw(int addressId, float amount, RequestCallback<String> callback) {
        ApiRequests.subscribe(ApiClient.getService().applyWithdraw(addressId, amount), callback, ApiRequests::dataOf);
    }

    /** The user's withdrawals, newest first. */
    public void getWithdrawRecords(RequestCallback<List<RespWithdrawRecord>> callback) {
        ApiRequests.subscribe(ApiClient.getService().getWithdrawRecords(), callback, ApiRequests::dataOf);
    }

    /** The user's invitations and their reward. */
    public void getInviteStatistic(RequestCallback<RespStatistic> callback) {
        ApiRequests.subscribe(ApiClient.getService().getInviteStatistic(), callback, ApiRequests::dataOf);
    }

    /** The user's own link to this page, which credits the invitation. */
    public void getShareUrl(String url, RequestCallback<RespShareUrl> callback) {
        ApiRequests.subscribe(ApiClient.getService().getShareUrl(url), callback, ApiRequests::dataOf);
    }
}
