package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * The link to share for a page: the user's own, which credits the invitation.
 */
public class RespShareUrl {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
