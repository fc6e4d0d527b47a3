package com.galvivo.plugin.provider;

import plugin.Plugin;

/**
 * The P2P plugin that shares video data between viewers.
 */
public interface IP2pProvider extends Plugin {

    void setTrackerUrl(String url);

    void shutdown();
}
