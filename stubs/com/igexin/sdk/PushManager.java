package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK (not served by any registry): it records that push was set up
 * and receives nothing.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean preInitialized;
    private boolean initialized;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
        preInitialized = true;
    }

    public void initialize(Context context) {
        initialized = preInitialized;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
