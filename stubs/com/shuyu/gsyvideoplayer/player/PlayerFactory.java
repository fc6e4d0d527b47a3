package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer (not served by any registry): which decoder class plays videos.
 */
public class PlayerFactory {

    private static Class<?> playManager;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }

    public static Class<?> getPlayManager() {
        return playManager;
    }
}
