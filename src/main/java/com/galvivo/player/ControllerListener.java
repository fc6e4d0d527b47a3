package com.galvivo.player;

import android.view.View;

/**
 * A screen's listener of the player controller, in the form the player screens write it. It is a
 * ControllerEventListener: its defaults hand controller events to the methods here. Returning true
 * marks the event as handled.
 */
public interface ControllerListener extends ControllerEventListener {

    void onProgressTouch(View v, boolean isProgress);

    boolean onControllerViewClick(View v, boolean isTopView);

    boolean onGestureTurn(View view, int turnAction, float value);

    boolean onPlayClick(View v);

    void onStateChanged(int state);

    void onCompletion();

    void onBufferProgress(float progress);

    boolean onNextClick(View view);

    boolean onEpisodeClick(View view);

    boolean onSpeedClick(View v);

    boolean onBackClick(View view);

    boolean onMenuClick(View v);

    boolean onFullScreenClick(View view, boolean fullScreen);

    boolean onShareClick(View v);

    boolean onOrientationClick(View view);

    @Override
    default void onBackPressed() {
        onBackClick(null);
    }

    @Override
    default boolean onClickScreenMode(View view) {
        return onPlayClick(view);
    }

    @Override
    default boolean onClickFullscreen(View view) {
        return onFullScreenClick(view, true);
    }

    @Override
    default boolean onClickLock(View view, boolean isOpenedLock) {
        return onControllerViewClick(view, false);
    }

    @Override
    default boolean onDoubleTapPlayPause(View view) {
        return onBackClick(view);
    }

    @Override
    default boolean onClickFloatWindow(View view) {
        return onPlayClick(view);
    }

    @Override
    default boolean onClickCast(View view) {
        return onControllerViewClick(view, true);
    }

    @Override
    default boolean onClickPause(View view) {
        return onControllerViewClick(view, true);
    }

    @Override
    default boolean onClickMenu(View view) {
        return onControllerViewClick(view, false);
    }

    @Override
    default boolean onClickStart(View view) {
        return onControllerViewClick(view, false);
    }

    @Override
    default boolean onMuteChanged(View view, boolean isMuted) {
        return false;
    }

    @Override
    default boolean onSeekScroll(View baseView, int actionType, float percentIncrease) {
        return onGestureTurn(baseView, actionType, percentIncrease);
    }

    @Override
    default void onSpeedUpChanged(View view, boolean isSpeedUp) {
    }

    @Override
    default void onFreeTimePosition(int position) {
        onOrientationClick(null);
    }

    @Override
    default void onSpeedChanged(float rate) {
    }
}
