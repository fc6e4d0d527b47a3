package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics agent (not served by any registry).
 */
public class MobclickAgent {

    private static boolean catchUncaughtExceptions = true;

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }
}
