package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The goods of the points centre: {code, msg, data: [goods]}.
 */
public class RespIntegralSkuList {

    @SerializedName("data")
    private List<IntegralGoodsBean> data;

    public List<IntegralGoodsBean> getData() {
        return data;
    }
}
