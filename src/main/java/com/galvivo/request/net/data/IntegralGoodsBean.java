package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * Goods that points buy: name, picture and price in points.
 */
public class IntegralGoodsBean {

    @SerializedName("goodsId")
    private int goodsId;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("point")
    private int point;

    public int getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getPoint() {
        return point;
    }
}
