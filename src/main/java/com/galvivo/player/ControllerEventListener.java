package com.galvivo.player;

import android.view.View;

/**
 * Receives controller UI actions. The int getters let the controller read position and duration
 * without holding a player.
 */
public interface ControllerEventListener {

    void onBackPressed();
    boolean onClickPlay(View view);

    boolean onClickFullscreen(View view);

    boolean onClickLock(View view,boolean isOpenedLock);

    boolean onClickBack(View view);
    boolean onClickReplay(View view);

    boolean onClickCast(View view);

    boolean onClickFloat(View view);

    boolean onClickMute(View view);

    boolean onClickCover(View view);

    boolean onTouchLockChanged(View view,boolean isLocked);

    boolean onSeekScroll(View baseView,int actionType,float percentIncrease);

    void onViewVisibilityChanged(View view,boolean isVisible);

    void onOrientationChanged(int orientation);

    void onSpeedChanged(float rate);

    int getCurrentPlayPosition();

    int getCurrentPlayDuration();

    default void onPressChanged(View view, boolean isPressed) {
    }
}
