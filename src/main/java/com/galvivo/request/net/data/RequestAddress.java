package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * A new payout address, as it is posted: the holder's name and the account number.
 */
public class RequestAddress {

    @SerializedName("name")
    private final String name;
    @SerializedName("account")
    private final String account;

    public RequestAddress(String name, String account) {
        this.name = name;
        this.account = account;
    }
}
