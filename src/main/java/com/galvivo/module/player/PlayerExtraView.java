package com.galvivo.module.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The panel over a paused or finished video: a tap plays it again.
 */
public class PlayerExtraView extends FrameLayout {

    public interface OnFinishedListener {
        void onFinished();
    }

    public PlayerExtraView(Context context) {
        this(context, null);
    }

    public PlayerExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public static void bind(View view, OnFinishedListener listener) {
        view.setOnClickListener(v -> {
            updateVisibility(view, false);
            listener.onFinished();
        });
    }

    public static void updateVisibility(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }
}
