package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * The user's invitations: the reward earned and how many are in progress, succeeded and failed.
 */
public class RespStatistic {

    @SerializedName("totalReward")
    private int totalReward;
    @SerializedName("processingCount")
    private int processingCount;
    @SerializedName("successCount")
    private int successCount;
    @SerializedName("failedCount")
    private int failedCount;

    public int getTotalReward() {
        return totalReward;
    }

    public int getProcessingCount() {
        return processingCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getFailedCount() {
        return failedCount;
    }
}
