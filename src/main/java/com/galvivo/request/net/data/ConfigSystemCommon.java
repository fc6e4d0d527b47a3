package com.galvivo.request.net.data;

import app.config.ConfigManager;

/**
 * Config "config.system.common": switches of the whole app; null while the config has none.
 */
public class ConfigSystemCommon {

    private boolean searchEnable = true;

    public static ConfigSystemCommon getConfig() {
        return ConfigManager.getInstance().getObject("config.system.common", ConfigSystemCommon.class, null);
    }

    public boolean isSearchEnable() {
        return searchEnable;
    }
}
