package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.base.BaseLayout;

/**
 * Base of the lock screen's parts: a BaseLayout, which inflates getLayoutId() into itself and
 * hands it to bindViews.
 */
public abstract class ScreenLockBaseLayout extends BaseLayout {

    public ScreenLockBaseLayout(Context context) {
        super(context);
    }

    public ScreenLockBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
