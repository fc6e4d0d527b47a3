package com.galvivo.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The lock and mute buttons at the player's side. The lock button locks the controls.
 */
public class LayoutLockVolume extends LinearLayout {

    public interface OnViewClickListener {
        void onLockChanged(boolean isLock);
    }

    private final TextView lockButton;
    private final TextView volumeButton;
    private OnViewClickListener onViewClickListener;
    private boolean locked;
    private boolean muted;

    public LayoutLockVolume(Context context) {
        this(context, null);
    }

    public LayoutLockVolume(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        lockButton = new TextView(context);
        volumeButton = new TextView(context);
        addView(lockButton);
        addView(volumeButton);
        lockButton.setOnClickListener(v -> {
            setLockEnable(!locked);
            if (onViewClickListener != null) {
                onViewClickListener.onLockChanged(locked);
            }
        });
        volumeButton.setOnClickListener(v -> setMuteEnable(!muted));
        setLockEnable(false);
        setMuteEnable(false);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        onViewClickListener = listener;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLockEnable(boolean lock) {
        locked = lock;
        lockButton.setText(lock ? "解锁" : "锁定");
        lockButton.setSelected(lock);
    }

    public void setMuteEnable(boolean mute) {
        muted = mute;
        volumeButton.setText(mute ? "取消静音" : "静音");
        volumeButton.setSelected(mute);
    }

    public void setLockBtnVisibility(int visibility) {
        lockButton.setVisibility(visibility);
    }

    public void setVolumeBtnVisibility(int visibility) {
        volumeButton.setVisibility(visibility);
    }
}
