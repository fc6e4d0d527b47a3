package com.galvivo.danmu;

import android.content.Context;

import com.galvivo.plugin.provider.IDanmuManagerProvider;

import java.util.ArrayList;
import java.util.List;

import danmu2.DanmuPlayer;
import danmu2.DanmuSettings;

/**
 * 弹幕插件: the danmu settings the app hands over, and the danmu view of each player.
 */
public class DanmuManagerProvider implements IDanmuManagerProvider {

    private DanmuSettings config;
    private final List<DanmuView> views = new ArrayList<>();

    @Override
    public void init(Context context) {

    }

    /** Keeps the settings and loads the stored display settings (speed, alpha, size, area). */
    @Override
    public void setConfig(DanmuSettings config) {
        this.config = config;
        config.load();
    }

    @Override
    public DanmuSettings getConfig() {
        return config;
    }

    /** Ends the danmu of every player made so far. */
    @Override
    public void clear() {
        for (DanmuView view : views) {
            view.destroy();
        }
        views.clear();
    }

    @Override
    public DanmuPlayer createDanmuView(Context context) {
        DanmuView view = new DanmuView(context);
        views.add(view);
        return view;
    }

    @Override
    public void sendInstant(String text, int color) {
        for (DanmuView view : views) {
            view.getController().addChatMessage(text, color);
        }
    }
}
