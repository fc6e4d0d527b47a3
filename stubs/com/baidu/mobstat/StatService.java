package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the Baidu statistics SDK's entry class (the SDK is not served by any registry): it
 * keeps the app key and channel and sends nothing.
 */
public class StatService {

    private static String appKey;
    private static String channel;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setAppChannel(Context context, String channelName, boolean withChannel) {
        channel = channelName;
    }

    public static String getChannel() {
        return channel;
    }
}
