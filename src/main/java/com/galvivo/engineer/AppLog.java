package com.galvivo.engineer;

import android.util.Log;

/**
 * The engineer log: on only when the engineer settings switch it on.
 */
public class AppLog {

    private static volatile boolean enabled;
    private static String channel = "";

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logChannel(String name) {
        channel = name == null ? "" : name;
        log("AppLog", "channel=" + channel);
    }

    public static void log(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void print(Object msg) {
        log("AppLog", String.valueOf(msg));
    }
}
