package com.galvivo.third.screen_lock;

import android.view.View;

/**
 * Scrolls the lock screen's content; the one showing is {@link #instance}, which a tap on the time
 * scrolls back to its start.
 */
public class ScreenLockScrollingBehavior {

    public static ScreenLockScrollingBehavior instance;

    private final View target;

    public ScreenLockScrollingBehavior(View target) {
        this.target = target;
    }

    public void resetScroll() {
        target.scrollTo(0, 0);
    }
}
