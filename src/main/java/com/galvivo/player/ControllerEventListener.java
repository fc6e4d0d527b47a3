/*
 * Callbacks that a video controller raises when the user acts on it: back, screen mode, lock,
 * mute, seek scrolls, speed changes and taps. The controller also calls back through this
 * interface to read the current play position and duration.
 */
package com.galvivo.player;

import android.view.View;

public interface ControllerEventListener {

    void onBackPressed();
    boolean onClickScreenMode(View view);

    boolean onClickFullscreen(View view);

    boolean onClickLock(View view,boolean isOpenedLock);

    boolean onDoubleTapPlayPause(View view);
    boolean onClickFloatWindow(View view);

    boolean onClickCast(View view);

    boolean onClickPause(View view);

    boolean onClickMenu(View view);

    boolean onClickStart(View view);

    boolean onMuteChanged(View view,boolean isMuted);

    boolean onSeekScroll(View baseView,int actionType,float percentIncrease);

    void onSpeedUpChanged(View view,boolean isSpeedUp);

    void onFreeTimePosition(int position);

    void onSpeedChanged(float rate);

    int getCurrentPlayPosition();

    int getCurrentPlayDuration();

    /**
     * Empty by default, so implementers that do not track press state need not override it.
     */
    default void onPressChanged(View view, boolean isPressed) {
    }
}
