package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the user's points history: {code, msg, data: [records]}, newest first.
 */
public class RespIntegralDetailsListCenter {

    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** A change of points: what for, by how much (negative when spent) and when (ms). */
    public static class DataBean {
        @SerializedName("title")
        private String title;
        @SerializedName("point")
        private int point;
        @SerializedName("createTime")
        private long createTime;

        public String getTitle() {
            return title;
        }

        public int getPoint() {
            return point;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
