package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * A withdrawal the user applied for: the amount in yuan, the payout account and when.
 */
public class RespWithdrawRecord {

    @SerializedName("amount")
    private float amount;
    @SerializedName("account")
    private String account;
    @SerializedName("createTime")
    private long createTime;

    public float getAmount() {
        return amount;
    }

    public String getAccount() {
        return account;
    }

    public long getCreateTime() {
        return createTime;
    }
}
