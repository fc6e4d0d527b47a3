package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the Baidu statistics SDK's entry class, under the name the app calls (the SDK is
 * not served by any registry): it keeps the app key and channel and sends nothing.
 */
public class o000oOoO_2 {

    private static String appKey;
    private static String channel;

    public static void OooO0Oo(String key) {
        appKey = key;
    }

    public static void OooO0OO(Context context, String channelName, boolean withChannel) {
        channel = channelName;
    }

    public static String getChannel() {
        return channel;
    }
}
