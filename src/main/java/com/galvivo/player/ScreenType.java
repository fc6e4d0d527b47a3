package com.galvivo.player;

/**
 * The player's screen mode, stored as its int type under the key "SCREEN_TYPE".
 */
public enum ScreenType {
    MIN_SCREEN_PORTRAIT(0),
    FULL_SCREEN_LANDSCAPE(1),
    FULL_SCREEN_PORTRAIT(2),
    FLOAT_SCREEN_LANDSCAPE(3),
    FLOAT_SCREEN_PORTRAIT(4);

    private final int type;

    ScreenType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
