package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galvivo.third.screen_lock.ScreenLockScrollingBehavior;

/**
 * The lock screen's scrolling content (toolbar and content page); while it is on screen its
 * behaviour is ScreenLockScrollingBehavior.instance.
 */
public class ScreenLockCoordinatorLayout extends LinearLayout {

    public ScreenLockCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ScreenLockScrollingBehavior.instance = new ScreenLockScrollingBehavior(this);
    }
}
