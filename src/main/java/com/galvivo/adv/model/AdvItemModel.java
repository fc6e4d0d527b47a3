package com.galvivo.adv.model;

import com.google.gson.annotations.SerializedName;

/**
 * One ad of the app's own ad config: its picture, link and where it shows.
 */
public class AdvItemModel {

    @SerializedName("adKey")
    private String adKey;
    @SerializedName("adSource")
    private int adSource;
    @SerializedName("adType")
    private int adType;
    @SerializedName("adPic")
    private String adPic;
    @SerializedName("adUrl")
    private String adUrl;
    @SerializedName("adPosition")
    private int adPosition;

    public String getAdKey() {
        return adKey;
    }

    public int getAdSource() {
        return adSource;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdPic() {
        return adPic;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public int getAdPosition() {
        return adPosition;
    }
}
