package com.galvivo.request.utils;

/**
 * Switches for the optional parts of the app.
 */
public class FeatureFlags {

    public static boolean thunderEnabled = true;
}
