package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * Config "config.points.consume": the points a play or a download costs, for normal and VIP
 * dramas.
 */
public class UserConsumeModel {

    @SerializedName("normalPlay")
    private int normalPlay;
    @SerializedName("normalDownload")
    private int normalDownload;
    @SerializedName("vipPlay")
    private int vipPlay;
    @SerializedName("vipDownload")
    private int vipDownload;

    public int getNormalPlay() {
        return normalPlay;
    }

    public int getNormalDownload() {
        return normalDownload;
    }

    public int getVipPlay() {
        return vipPlay;
    }

    public int getVipDownload() {
        return vipDownload;
    }
}
