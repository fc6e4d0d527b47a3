package com.galvivo.engineer;

import core.AppPrefs;

/**
 * Theme debugging: a theme's code scanned from the theme tool (its start_uuid / latest_version
 * JSON) is kept as the theme under test.
 */
public enum ThemeDebugHelper {
    INSTANCE;

    public static final String KEY_DEBUG_THEME = "theme_debug_code";

    public void applyTheme(String code) {
        AppPrefs.getInstance().putString(KEY_DEBUG_THEME, code);
    }
}
