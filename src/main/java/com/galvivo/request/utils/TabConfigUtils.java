package com.galvivo.request.utils;

import com.galvivo.request.net.data.HomeTabs;

import java.util.ArrayList;
import java.util.List;

import app.config.ConfigManager;
import app.core.AppContext;

/**
 * The main screen's tabs from the server config, and the screen class of the device.
 */
public class TabConfigUtils {

    public static List<HomeTabs> getHomeTabs() {
        return ConfigManager.getInstance().getList("config.function.list", HomeTabs.class, new ArrayList<>());
    }

    /** What a config list reads as when the config has none: an empty list. */
    public static <T> List<T> getDefaultTab() {
        return new ArrayList<>();
    }

    /** A screen at least 600dp wide is a tablet. */
    public static boolean isTablet() {
        return AppContext.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPad() {
        return isTablet();
    }
}
