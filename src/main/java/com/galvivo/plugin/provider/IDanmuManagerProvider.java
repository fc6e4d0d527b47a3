package com.galvivo.plugin.provider;

import android.content.Context;

import danmu2.DanmuPlayer;
import danmu2.DanmuSettings;
import plugin.Plugin;

/**
 * The danmu plugin: its settings and the danmu shown over the player.
 */
public interface IDanmuManagerProvider extends Plugin {

    void setConfig(DanmuSettings config);

    DanmuSettings getConfig();

    void clear();

    /** A danmu view for the player; it is also a View. */
    DanmuPlayer createDanmuView(Context context);

    /** Shows a line at once on the danmu of every player, on this background colour. */
    void sendInstant(String text, int color);
}
