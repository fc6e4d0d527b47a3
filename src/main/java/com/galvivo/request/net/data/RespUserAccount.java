package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * The user's account: the coin balance that can be withdrawn.
 */
public class RespUserAccount {

    @SerializedName("balance")
    private double balance;

    public double getBalance() {
        return balance;
    }
}
