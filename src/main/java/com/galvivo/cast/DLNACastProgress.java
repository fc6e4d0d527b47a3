package com.galvivo.cast;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.player.views.LayoutProgress;

/**
 * The cast controller's seek bar: the player's bar, telling its listener the fraction the user let
 * go at, with flag 1 (a finished drag).
 */
public class DLNACastProgress extends LayoutProgress implements LayoutProgress.OnProgressChanged {

    public interface ProgressListener {
        void onProgressChanged(int flag, float progress);
    }

    private ProgressListener listener;

    public DLNACastProgress(Context context) {
        this(context, null);
    }

    public DLNACastProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnProgressChanged((LayoutProgress.OnProgressChanged) this);
    }

    public void setOnProgressChanged(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSeekDrag(float percent) {
        if (listener != null) {
            listener.onProgressChanged(1, percent);
        }
    }
}
