package com.shuyu.gsyvideoplayer.video;

import android.os.SystemClock;

/**
 * Stand-in for GSYVideoPlayer (not served by any registry): the playback clock of the video being
 * played, in milliseconds. While playing, the position advances with the main looper's clock
 * (SystemClock.uptimeMillis) at the set speed, up to the media's duration.
 */
public class GSYVideoManager {

    private long basePosition;
    private long baseClock;
    private boolean running;
    private float speed = 1f;
    long duration;

    public long getCurrentPosition() {
        long position = basePosition;
        if (running) {
            position += (long) ((SystemClock.uptimeMillis() - baseClock) * speed);
        }
        return duration > 0 ? Math.min(position, duration) : position;
    }

    public long getDuration() {
        return duration;
    }

    void setPosition(long position) {
        basePosition = Math.max(0, duration > 0 ? Math.min(position, duration) : position);
        baseClock = SystemClock.uptimeMillis();
    }

    void setRunning(boolean run) {
        setPosition(getCurrentPosition());
        running = run;
    }

    void setSpeed(float newSpeed) {
        setPosition(getCurrentPosition());
        speed = newSpeed;
    }

    /** Milliseconds of the looper clock until the position reaches the end at the set speed. */
    long timeToEnd() {
        return (long) Math.ceil((duration - getCurrentPosition()) / speed);
    }

    void reset() {
        running = false;
        duration = 0;
        setPosition(0);
    }
}
