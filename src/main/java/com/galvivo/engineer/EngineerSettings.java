package com.galvivo.engineer;

import storage.LocalKeyValueStore;

/**
 * Switches of the engineer mode, kept in the local store.
 */
public class EngineerSettings {

    private static EngineerSettings instance;

    public boolean logEnabled;

    private EngineerSettings() {
        logEnabled = LocalKeyValueStore.getInstance().getBoolean("engineer_log_enabled", false);
    }

    public static synchronized EngineerSettings getInstance() {
        if (instance == null) {
            instance = new EngineerSettings();
        }
        return instance;
    }
}
