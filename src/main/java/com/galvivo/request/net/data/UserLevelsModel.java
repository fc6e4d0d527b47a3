package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * One user level of config "config.user.levels" with its daily play and download limits.
 */
public class UserLevelsModel {

    @SerializedName("roleType")
    private int roleType;
    @SerializedName("watchCount")
    private int watchCount;
    @SerializedName("downCount")
    private int downCount;
    @SerializedName("name")
    private String name;
    @SerializedName("signReward")
    private int signReward;
    @SerializedName("adEnable")
    private boolean adEnable = true;

    public int getRoleType() {
        return roleType;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public int getDownCount() {
        return downCount;
    }

    public String getName() {
        return name;
    }

    public int getSignReward() {
        return signReward;
    }

    public boolean isAdEnable() {
        return adEnable;
    }
}
