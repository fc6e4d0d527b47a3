package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import app.config.ConfigManager;

/**
 * Config "config.account.setting": how many coins make one yuan of a withdrawal. Withdrawals are
 * off while it is 0 or the entry is missing.
 */
public class ConfigAccountSetting {

    @SerializedName("exchangeRate")
    private float exchangeRate;

    /** The config entry; null when the config has none. */
    public static ConfigAccountSetting read() {
        return ConfigManager.getInstance().getObject("config.account.setting", ConfigAccountSetting.class, null);
    }

    public float getExchangeRate() {
        return exchangeRate;
    }
}
