package com.galvivo.request.utils;

import app.api.ApiClient;

/**
 * Exchanges of a scanned code on the server: a points-exchange code for the points' coupon, and a
 * coupon for its goods. The answers arrive on the main thread.
 */
public class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void exchangeCoupon(String code, RequestCallback<String> callback) {
        ApiRequests.subscribe(ApiClient.getService().exchangeCoupon(code), callback, ApiRequests::dataOf);
    }

    public void exchangePoints(String code, String goodsId, RequestCallback<String> callback) {
        ApiRequests.subscribe(ApiClient.getService().exchangePoints(code, goodsId), callback, ApiRequests::dataOf);
    }
}
