package com.galvivo.request.utils;

import app.api.ApiClient;

/**
 * What points buy and earn on the server: goods and tasks. The answers arrive on the main thread.
 */
public class GoodsApi {

    private static final GoodsApi INSTANCE = new GoodsApi();

    public static GoodsApi getInstance() {
        return INSTANCE;
    }

    /** Buys the goods with points; refused when the points are not enough. */
    public void exchangeGoods(String goodsId, RequestCallback<String> callback) {
        ApiRequests.subscribe(ApiClient.getService().exchangeGoods(goodsId), callback, ApiRequests::dataOf);
    }

    /** Reports a task done, by its id or its key (null for the other); the answer is its reward. */
    public void finishTask(Integer taskId, String taskKey, RequestCallback<Integer> callback) {
        ApiRequests.subscribe(ApiClient.getService().finishTask(taskId, taskKey), callback, ApiRequests::dataOf);
    }
}
