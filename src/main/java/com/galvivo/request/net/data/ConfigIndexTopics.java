package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Config of topic albums: each topic's name, card style (0 to 6) and drama ids.
 */
public class ConfigIndexTopics {

    @SerializedName("topicList")
    private List<TopicListBean> topicList;

    public List<TopicListBean> getTopicList() {
        return topicList;
    }

    public static class TopicListBean implements Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("style")
        private int style;
        /** The topic's drama ids, comma separated. */
        @SerializedName("list")
        private String list;
        @SerializedName("cover")
        private String cover;
        @SerializedName("des")
        private String des;

        public String getName() {
            return name;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public String getDes() {
            return des;
        }

        public String getList() {
            return list;
        }

        public String getCover() {
            return cover;
        }
    }
}
