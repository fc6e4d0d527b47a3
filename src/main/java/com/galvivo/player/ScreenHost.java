package com.galvivo.player;

import android.app.Activity;
import android.view.View;

/**
 * Exposes the activity, player view and current ScreenType. setPlayProgress takes duration, then position.
 */
public interface ScreenHost {
    Activity getActivity();

    host.PlayerHost getPlayerOwner();

    void setScreenType(ScreenType screenType);


    View getPlayerView();

    ScreenType getScreenType();

    void setPlayProgress(int duration, int position);
}
