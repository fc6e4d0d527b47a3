package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Config "config.index.carousel": the home feed's carousel slides, each with a cover, a title, a
 * line of text and the link a tap opens.
 */
public class ConfigIndexCarousel {

    @SerializedName("list")
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        @SerializedName("cover")
        private String cover;
        @SerializedName("title")
        private String title;
        @SerializedName("des")
        private String des;
        @SerializedName("link")
        private String link;

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public String getLink() {
            return link;
        }
    }
}
