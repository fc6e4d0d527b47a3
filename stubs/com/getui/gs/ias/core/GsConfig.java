package com.getui.gs.ias.core;

/**
 * Stand-in for the Getui GS statistics SDK's settings (not served by any registry).
 */
public class GsConfig {

    private static String installChannel = "";
    private static boolean debugEnable;

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static String getInstallChannel() {
        return installChannel;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }
}
