package com.getui.gs.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui GS statistics SDK (not served by any registry): it records that it was
 * started and sends nothing.
 */
public class GsManager {

    private static final GsManager INSTANCE = new GsManager();

    private boolean initialized;

    public static GsManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
    }

    public void init(Context context) {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
