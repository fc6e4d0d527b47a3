package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A page of live rooms (ApiService getLiveList, the live lists), and one room (DataBean), which
 * the live screen also takes as an intent extra.
 */
public class RespRoomWrapper {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** A live room: its stream (url1), cover (imgBg), host's icon (uicon) and status (1 live, 0 ended). */
    public static class DataBean implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("cid")
        private int cid;
        @SerializedName("name")
        private String name;
        @SerializedName("des")
        private String des;
        @SerializedName("imgBg")
        private String imgBg;
        @SerializedName("uicon")
        private String uicon;
        @SerializedName("status")
        private int status;
        @SerializedName("url1")
        private String url1;
        @SerializedName("count")
        private int count;

        public int getId() {
            return id;
        }

        public int getCid() {
            return cid;
        }

        public String getName() {
            return name;
        }

        public String getDes() {
            return des;
        }

        public String getImgBg() {
            return imgBg;
        }

        public String getUicon() {
            return uicon;
        }

        public int getStatus() {
            return status;
        }

        public String getUrl1() {
            return url1;
        }

        public int getCount() {
            return count;
        }
    }
}
