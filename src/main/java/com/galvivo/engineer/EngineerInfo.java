package com.galvivo.engineer;

import app.core.GlobalState;

/**
 * Build facts shown to engineers: the install channel.
 */
public class EngineerInfo {

    private static final EngineerInfo INSTANCE = new EngineerInfo();

    public String channel;

    public static EngineerInfo getInstance() {
        INSTANCE.channel = GlobalState.channel;
        return INSTANCE;
    }
}
