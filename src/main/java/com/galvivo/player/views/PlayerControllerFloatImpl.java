package com.galvivo.player.views;

import android.content.Context;

import com.galvivo.player.BaseVideoPlayerView;

/**
 * The controller of the player in its floating window (type 2).
 */
public class PlayerControllerFloatImpl extends PlayerControllerImpl {

    private BaseVideoPlayerView playerView;

    public PlayerControllerFloatImpl(Context context) {
        super(context);
    }

    public void attachPlayerView(BaseVideoPlayerView view) {
        playerView = view;
    }

    public BaseVideoPlayerView getPlayerView() {
        return playerView;
    }

    @Override
    public int getControllerType() {
        return 2;
    }
}
