package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * A share setting of config "config.share.setting.*": the poster's picture (img), its text
 * (imgText, "\n" for a new line) and the link it carries (shareContent; none for the drama's own
 * share page).
 */
public class ConfigShareSetting {

    @SerializedName("img")
    private String img;
    @SerializedName("imgText")
    private String imgText;
    @SerializedName("shareContent")
    private String shareContent;

    public String getImg() {
        return img;
    }

    public String getImgText() {
        return imgText;
    }

    public String getShareContent() {
        return shareContent;
    }
}
