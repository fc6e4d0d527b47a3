/*
 * Holds startup-image settings that Gson fills from JSON: an enabled flag and one nested ImageInfo
 * read from the key "starupList", with read-only getters.
 */
package com.galvivo.adv.views;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 开屏图配置类
 */

public class StartUpImageConfig implements Serializable {

    /** 是否启用 */
    @SerializedName("enabled")
    private boolean enabled;

    /** 图片配置信息 */
    @SerializedName("starupList")
    private ImageInfo imageInfo;


    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Values are kept as read. AdvSplashView maps a fitMode outside 1 to 3 to a cropping fill,
     * raises a showTime below 1 to 1, and parses backgroundColor with Color.parseColor.
     */
    public static final class ImageInfo {

        /**
         * 图片地址
         */
        @SerializedName("picUrl")
        private String picUrl;

        /**
         * 适配模式
         * 1 居中
         * 2 上下填充
         * 3 铺满
         */
        @SerializedName("fitMode")
        private int fitMode;

        /** 启动图背景色 */
        @SerializedName("backgroundColor")
        private String backgroundColor;

        /** 全屏显示时间 */
        @SerializedName("showTime")
        private int showTime;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public int getFitMode() {
            return fitMode;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getShowTime() {
            return showTime;
        }
    }
}
