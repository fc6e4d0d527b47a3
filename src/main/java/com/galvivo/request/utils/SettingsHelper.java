package com.galvivo.request.utils;

import storage.LocalKeyValueStore;

/**
 * The server settings the app copies locally at start; here the ad setting.
 */
public class SettingsHelper {

    public static final SettingsHelper instance = new SettingsHelper();

    private volatile String adSetting;

    public void init() {
        adSetting = LocalKeyValueStore.getInstance().getString("config.ad.setting", null);
    }

    public String getAdSetting() {
        return adSetting;
    }
}
