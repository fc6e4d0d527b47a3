package com.galvivo.player;

/**
 * Event: the player applied a screen mode.
 */
public class AppPrefs {

    private final int screenType;

    public AppPrefs(int screenType) {
        this.screenType = screenType;
    }

    public int getScreenType() {
        return screenType;
    }
}
