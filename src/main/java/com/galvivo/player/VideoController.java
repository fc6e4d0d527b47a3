/*
 * Contract for the controller layer drawn over a player view. It covers seeking, showing state
 * (playing, mute, float, cast, lock, loading, cover, speed-up), lifecycle hooks and touch-scroll
 * progress. User actions are reported back through the ControllerEventListener set on it.
 */
package com.galvivo.player;

public interface VideoController {


    void seekTo(long ms);

    void setOnControllerEventListener(ControllerEventListener listener);

    void setOrientation(int orientation);

    void setVideoName(String name);

    void setPlayStatus(boolean isPlaying);

    void setMuteEnable(boolean isMute);

    void setFloatEnable(boolean isFloat);

    void setCastEnable(boolean isCast);

    void setCastVisibility(boolean isVisible);

    void setPlayerCoverVisibility(boolean isVisible);

    void setLockState(boolean isLock, int duration);

    void setLoadingVisibility(boolean isVisible);

    void setControllerVisibility(boolean isVisible);

    void setFreeTime(long ms);

    void onResume();

    void onPause();

    void onDestroy();

    void onTouchStart();

    void onScroll(float progress, float bufferPercent,long duration);

    void onTouchEnd();

    void setSpeedUpVisibility(boolean shouldShow,float speed);

    int getControllerType();


    int getOrientation();


}
