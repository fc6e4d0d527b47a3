package com.galvivo.plugin.provider;

import android.content.Context;

import plugin.Plugin;

/**
 * The cast plugin: sends a video to a screen on the local network and drives its playback.
 */
public interface ICastProvider extends Plugin {

    void setPort(int port);

    void startActivity(Context context, String url, String name, long position);

    void play();

    void pause();

    void stop();

    void seek(long position);
}
