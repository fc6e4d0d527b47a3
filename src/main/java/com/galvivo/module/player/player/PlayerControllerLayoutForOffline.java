package com.galvivo.module.player.player;

import android.content.Context;

import com.galvivo.player.views.PlayerControllerImpl;

/**
 * The controller of the local-file player, used as the player's custom controller (type 4).
 */
public class PlayerControllerLayoutForOffline extends PlayerControllerImpl {

    public PlayerControllerLayoutForOffline(Context context) {
        super(context);
    }

    @Override
    public int getControllerType() {
        return 4;
    }
}
