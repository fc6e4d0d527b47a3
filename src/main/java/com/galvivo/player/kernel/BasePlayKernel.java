package com.galvivo.player.kernel;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

/**
 * A player kernel: the engine that plays a URL inside the player view. Kernels are made by class
 * name, so each needs a public no-argument constructor. Positions and seeks are in seconds.
 */
public abstract class BasePlayKernel {

    protected int mPlayKernelCode;
    protected ListenerWrapper mListenerWrapper;

    public void createPlayKernel(Context context, int playKernelCode) {
        mPlayKernelCode = playKernelCode;
        onCreatePlayKernel(context, playKernelCode);
    }

    public void setPlayerListener(ListenerWrapper listenerWrapper) {
        mListenerWrapper = listenerWrapper;
    }

    protected abstract void onCreatePlayKernel(Context context, int playKernelCode);

    public abstract void onInit(View playerView);

    public abstract float getBufferDuration();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract View getPlayerView();

    public abstract int getVideoHeight();

    public abstract int getVideoWidth();

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void playUrl(String playUrl);

    public abstract void resume();

    public abstract void seek(int position);

    public abstract void setMute(boolean isMute);

    public abstract void setPlayerHeaders(HashMap<String, String> headers);

    public abstract void setRate(float rate);

    public abstract void setRenderMode(int renderType);

    public abstract void stop();

    public abstract void destroy();
}
