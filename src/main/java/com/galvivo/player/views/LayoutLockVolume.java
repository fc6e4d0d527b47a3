package com.galvivo.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The lock and mute buttons at the player's side. The lock button locks the controls (onLockClick);
 * the mute button mutes the player, which the player takes as onLockChanged.
 */
public class LayoutLockVolume extends LinearLayout {

    public interface OnViewClickListener {
        void onLockChanged(boolean isLock);

        default void onLockClick(boolean locked) {
        }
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
            locked = !locked;
            lockButton.setText(locked ? "解锁" : "锁定");
            if (onViewClickListener != null) {
                onViewClickListener.onLockClick(locked);
            }
        });
        volumeButton.setOnClickListener(v -> {
            setMuteEnable(!muted);
            if (onViewClickListener != null) {
                onViewClickListener.onLockChanged(muted);
            }
        });
        lockButton.setText("锁定");
        setMuteEnable(false);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        onViewClickListener = listener;
    }

    public boolean isLocked() {
        return locked;
    }

    /** Whether the lock button can be used (not while the player shows an error). */
    public void setLockEnable(boolean enable) {
        lockButton.setEnabled(enable);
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
