package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * A theme of the theme centre, from the server's theme list: its name, its preview picture, the
 * skin it applies (the skin's name, "default" for the app's own look) and the skin package's
 * address (a zip of the skin's folder; none for the default).
 */
public class ThemeBean {

    @SerializedName("name")
    private String name;
    @SerializedName("picLink")
    private String picLink;
    @SerializedName("skin")
    private String skin;
    @SerializedName("skinUrl")
    private String skinUrl;

    public String getName() {
        return name;
    }

    public String getPicLink() {
        return picLink;
    }

    public String getSkin() {
        return skin;
    }

    public String getSkinUrl() {
        return skinUrl;
    }
}
