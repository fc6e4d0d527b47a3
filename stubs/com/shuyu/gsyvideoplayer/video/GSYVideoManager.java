package com.shuyu.gsyvideoplayer.video;

/**
 * Stand-in for GSYVideoPlayer (not served by any registry): the playback position of the video
 * being played, in milliseconds.
 */
public class GSYVideoManager {

    long currentPosition;
    long duration;

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getDuration() {
        return duration;
    }
}
