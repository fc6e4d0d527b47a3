package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's feedback list, or the replies to one feedback: {code, msg, data: [entries]}.
 */
public class RespFeedback {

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

    /**
     * A feedback or a reply. status 1 means the feedback has replies; updateTime is in
     * milliseconds.
     */
    public static class DataBean {
        @SerializedName("id")
        private int id;
        @SerializedName("content")
        private String content;
        @SerializedName("tag")
        private String tag;
        @SerializedName("status")
        private int status;
        @SerializedName("updateTime")
        private long updateTime;
        @SerializedName("reply")
        private List<DataBean> reply;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getTag() {
            return tag;
        }

        public int getStatus() {
            return status;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public List<DataBean> getReply() {
            return reply;
        }

        public void setReply(List<DataBean> reply) {
            this.reply = reply;
        }
    }
}
