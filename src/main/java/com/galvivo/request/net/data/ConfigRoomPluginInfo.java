package com.galvivo.request.net.data;

/**
 * A plug-in's config (config "config.plugin.{name}"), such as the watch-together room's: whether
 * it is on.
 */
public class ConfigRoomPluginInfo {

    private boolean enable;

    public boolean enable() {
        return enable;
    }
}
