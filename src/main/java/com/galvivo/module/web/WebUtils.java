package com.galvivo.module.web;

import android.graphics.Color;

/**
 * Web tab helpers.
 */
public class WebUtils {

    /** A colour of its own for each site address, for sites without an icon. */
    public static int getIconColor(String url) {
        float hue = Math.abs((url == null ? 0 : url.hashCode()) % 360);
        return Color.HSVToColor(new float[]{hue, 0.55f, 0.85f});
    }
}
