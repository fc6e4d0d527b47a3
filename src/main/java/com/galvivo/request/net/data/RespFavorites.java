package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's favourites: {code, msg, data: [favourite]}, newest first.
 */
public class RespFavorites {

    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** A favourite: its id, when it was added (ms) and the drama. */
    public static class DataBean {
        @SerializedName("id")
        private int id;
        @SerializedName("addTime")
        private long addTime;
        @SerializedName("vod")
        private DramaBean vod;

        public int getId() {
            return id;
        }

        public long getAddTime() {
            return addTime;
        }

        public DramaBean getVod() {
            return vod;
        }
    }
}
