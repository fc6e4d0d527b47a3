package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Config "config.live.carousel": the live home's carousel, each slide a cover and the id of the
 * live room a tap opens ("12" or "12,...": the first number).
 */
public class ConfigRoomCarousel {

    @SerializedName("list")
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        @SerializedName("id")
        private String id;
        @SerializedName("cover")
        private String cover;

        public String getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }
    }
}
