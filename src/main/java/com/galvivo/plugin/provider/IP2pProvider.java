package com.galvivo.plugin.provider;

import plugin.Plugin;

/**
 * The P2P plugin that shares video data between viewers.
 */
public interface IP2pProvider extends Plugin {

    void setTrackerUrl(String url);

    /** The P2P info of a stream, which the player shows; "" when there is none. */
    String getP2pInfo(String url);

    void shutdown();
}
