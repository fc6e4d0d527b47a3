package com.galvivo.plugin.provider;

import danmu2.DanmuSettings;
import plugin.Plugin;

/**
 * The danmu plugin: its settings and the danmu shown over the player.
 */
public interface IDanmuManagerProvider extends Plugin {

    void setConfig(DanmuSettings config);

    DanmuSettings getConfig();

    void clear();
}
