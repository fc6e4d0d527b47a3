package com.galvivo.player.views;

import android.content.Context;

/**
 * The player's minimal controller (type 1).
 */
public class PlayerControllerSampleImpl extends PlayerControllerImpl {

    public PlayerControllerSampleImpl(Context context) {
        super(context);
    }

    @Override
    public int getControllerType() {
        return 1;
    }
}
