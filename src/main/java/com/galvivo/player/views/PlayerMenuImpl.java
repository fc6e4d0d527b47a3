package com.galvivo.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galvivo.player.VideoMenu;
import com.galvivo.player.VideoPlayerHost;

/**
 * The player's side menu; hidden until shown.
 */
public class PlayerMenuImpl extends FrameLayout implements VideoMenu {

    private VideoPlayerHost host;

    public PlayerMenuImpl(Context context) {
        this(context, null);
    }

    public PlayerMenuImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    @Override
    public void setMenuListener(VideoPlayerHost host) {
        this.host = host;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
