package com.galvivo.module.theme;

import android.app.Application;

import skin.SkinManager;
import storage.LocalKeyValueStore;

/**
 * The theme the user picked, applied as the app's skin at start.
 */
public class ThemeManager {

    static final String KEY_THEME = "selected_theme";
    static final String DEFAULT_THEME = "default";

    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public String getSelectedTheme() {
        return LocalKeyValueStore.getInstance().getString(KEY_THEME, DEFAULT_THEME);
    }

    public void init(Application application) {
        SkinManager.getInstance().setSkin(application, getSelectedTheme());
    }
}
