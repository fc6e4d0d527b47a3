package com.galvivo.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.player.BaseVideoPlayerView;

/**
 * The panel shown over the player while the video plays on a cast screen, with the cast
 * progress.
 */
public class DLNAControllerView extends FrameLayout {

    private final TextView stateText;
    private BaseVideoPlayerView player;
    private int progress;

    public DLNAControllerView(Context context) {
        this(context, null);
    }

    public DLNAControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateText = new TextView(context);
        addView(stateText);
        reset();
    }

    public void attachPlayer(BaseVideoPlayerView player) {
        this.player = player;
    }

    public void setDlnaProgress(int progress) {
        this.progress = progress;
        stateText.setText("投屏中 " + progress);
    }

    public int getDlnaProgress() {
        return progress;
    }

    public void reset() {
        progress = 0;
        stateText.setText("投屏中");
    }

    public void setShown(boolean shown) {
        setVisibility(shown ? VISIBLE : GONE);
    }
}
