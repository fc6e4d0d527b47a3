package com.galvivo.plugin.provider;

import android.content.Context;

import base.BaseTask;
import plugin.Plugin;

/**
 * The cast plugin: sends a video to a screen on the local network and drives its playback. Each
 * control runs its task (may be null) on the main thread once the screen has done it.
 */
public interface ICastProvider extends Plugin {

    void setPort(int port);

    /** Casts the video from the position (in seconds) and opens the cast controller. */
    void startActivity(Context context, String url, String name, long position);

    void play(BaseTask task);

    void pause(BaseTask task);

    void stop(BaseTask task);

    /** Seeks to the position in milliseconds. */
    void seek(long position, BaseTask task);
}
