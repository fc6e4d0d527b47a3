package com.galvivo.player.kernel;

import android.os.Bundle;

import com.galvivo.player.VideoPlayer;

/**
 * Turns a kernel's events into the player's listeners and status codes: -1 error, 1 loading,
 * 2 prepared, 3 playing, 4 paused, 5 completed.
 */
public abstract class ListenerWrapper<T> {

    public interface OnStatusChangeCallBack {
        void onCurrentStatusChanged(int currentPlayStatus);
    }

    public VideoPlayer.OnInfoListener OnInfoListener;
    public VideoPlayer.OnErrorListener OnErrorListener;
    public VideoPlayer.OnPreparedListener OnPreparedListener;
    public VideoPlayer.OnCompletionListener OnCompletionListener;
    public VideoPlayer.OnSeekCompleteListener OnSeekCompleteListener;
    public VideoPlayer.OnBufferingUpdateListener OnBufferingUpdateListener;

    protected int mPlayKernelCode;
    private int currentStatus;
    private OnStatusChangeCallBack statusChangeCallBack;

    public void setPlayKernelCode(int playKernelCode) {
        mPlayKernelCode = playKernelCode;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setOnStatusChangeCallBack(OnStatusChangeCallBack callBack) {
        statusChangeCallBack = callBack;
    }

    public void updateCurrentStatus(int status) {
        currentStatus = status;
        if (statusChangeCallBack != null) {
            statusChangeCallBack.onCurrentStatusChanged(status);
        }
    }

    public abstract void doPlayEvent(T player, int event, Bundle bundle);
}
