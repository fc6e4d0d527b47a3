package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the lock screen's parts: inflates getLayoutId() into itself and hands the result to
 * bindViews.
 */
public abstract class ScreenLockBaseLayout extends FrameLayout {

    public ScreenLockBaseLayout(Context context) {
        this(context, null);
    }

    public ScreenLockBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenLockBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(LayoutInflater.from(context).inflate(getLayoutId(), this, true));
    }

    public abstract int getLayoutId();

    protected abstract void bindViews(View view);
}
