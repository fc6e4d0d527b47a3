package com.galvivo.player;

import android.view.View;

/**
 * A screen's listener of the player controller, in the form the player screens write it. It is a
 * ControllerEventListener: each controller event goes to the matching method here. Returning true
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
    default boolean onClickPlay(View view) {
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
    default boolean onClickBack(View view) {
        return onBackClick(view);
    }

    @Override
    default boolean onClickReplay(View view) {
        return onPlayClick(view);
    }

    @Override
    default boolean onClickCast(View view) {
        return onControllerViewClick(view, true);
    }

    @Override
    default boolean onClickFloat(View view) {
        return onControllerViewClick(view, true);
    }

    @Override
    default boolean onClickMute(View view) {
        return onControllerViewClick(view, false);
    }

    @Override
    default boolean onClickCover(View view) {
        return onControllerViewClick(view, false);
    }

    @Override
    default boolean onTouchLockChanged(View view, boolean isLocked) {
        return false;
    }

    @Override
    default boolean onSeekScroll(View baseView, int actionType, float percentIncrease) {
        return onGestureTurn(baseView, actionType, percentIncrease);
    }

    @Override
    default void onViewVisibilityChanged(View view, boolean isVisible) {
    }

    @Override
    default void onOrientationChanged(int orientation) {
        onOrientationClick(null);
    }

    @Override
    default void onSpeedChanged(float rate) {
    }
}
