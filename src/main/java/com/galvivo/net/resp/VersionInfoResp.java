package com.galvivo.net.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer to the version check.
 */
public class VersionInfoResp implements Serializable {

    @Expose
    @SerializedName("enable")
    private boolean enable;

    /** 0 is a forced update. */
    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("verCode")
    private String verCode;

    @Expose
    @SerializedName("verName")
    private String verName;

    @Expose
    @SerializedName("detail")
    private String detail;

    @Expose
    @SerializedName("downloadUrl")
    private String downloadUrl;

    @Expose
    @SerializedName("md5")
    private String md5;

    public boolean isEnable() {
        return enable;
    }

    public int getType() {
        return type;
    }

    public String getVerCode() {
        return verCode;
    }

    public String getVerName() {
        return verName;
    }

    public String getDetail() {
        return detail;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }
}
