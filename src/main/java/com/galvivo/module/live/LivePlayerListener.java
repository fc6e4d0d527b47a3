/*
 * Answers the player's controller and status callbacks for the live screen, while most of them do
 * nothing. Status, speed, back and free-time callbacks are empty, and both position getters report
 * 0. The activity is held through a weak reference, so the activity can be collected while the
 * player still keeps this listener.
 */
package com.galvivo.module.live;

import android.content.res.Configuration;
import android.view.View;

import com.galvivo.player.ControllerEventListener;
import com.galvivo.player.PlayerAdapter;

import java.lang.ref.WeakReference;

public class LivePlayerListener implements ControllerEventListener, PlayerAdapter.StatusListener {
    private WeakReference<ActivityLive> activityRef;

    public LivePlayerListener(ActivityLive activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onStatusChanged(int status, Object o) {

    }

    /**
     * Screen mode, fullscreen and cast return false; every other click handler returns true.
     */
    @Override
    public boolean onClickScreenMode(View widget) {
        return false;
    }

    @Override
    public boolean onMuteChanged(View widget, boolean isMuted) {
        return true;
    }

    @Override
    public boolean onClickLock(View widget, boolean isLocked) {
        return true;
    }

    @Override
    public boolean onSeekScroll(View thumbView, int currentPosition, float pixels) {
        return true;
    }

    @Override
    public boolean onClickMenu(View widget) {
        return true;
    }

    @Override
    public boolean onClickFullscreen(View widget) {
        // Fullscreen in portrait closes the activity; in landscape nothing happens here, and the
        // false return is left to the caller.
        if (activityRef != null && activityRef.get() != null
                && activityRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            activityRef.get().finish();
        }
        return false;
    }

    @Override
    public boolean onClickStart(View widget) {
        return true;
    }

    @Override
    public boolean onClickFloatWindow(View widget) {
        return true;
    }

    @Override
    public boolean onDoubleTapPlayPause(View widget) {
        return true;
    }

    @Override
    public boolean onClickPause(View widget) {
        return true;
    }

    @Override
    public boolean onClickCast(View widget) {
        return false;
    }

    @Override
    public void onFreeTimePosition(int position) {

    }

    @Override
    public int getCurrentPlayPosition() {
        // No position is tracked for a live stream here, so the caller always gets 0.
        return 0;
    }

    @Override
    public int getCurrentPlayDuration() {
        return 0;
    }

    @Override
    public void onSpeedUpChanged(View view, boolean isSpeedUp) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onSpeedChanged(float speed) {

    }
}
