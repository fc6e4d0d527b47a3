package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An item of the lock screen's toolbar: its position among the items and the state it moves to
 * when the drawer opens.
 */
public abstract class ScreenLockBaseItemView extends ScreenLockBaseLayout {

    protected int position;

    public ScreenLockBaseItemView(Context context) {
        super(context);
    }

    public ScreenLockBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockBaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract ItemModel getTargetModel();
}
