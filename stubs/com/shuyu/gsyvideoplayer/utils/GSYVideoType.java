package com.shuyu.gsyvideoplayer.utils;

/**
 * Stand-in for GSYVideoPlayer (not served by any registry): how videos are scaled and rendered.
 */
public class GSYVideoType {

    private static int showType;
    private static int renderType;

    public static int getShowType() {
        return showType;
    }

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getRenderType() {
        return renderType;
    }

    public static void setRenderType(int type) {
        renderType = type;
    }
}
