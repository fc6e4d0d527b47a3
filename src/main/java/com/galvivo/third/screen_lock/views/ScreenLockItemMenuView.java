package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The lock screen's menu button.
 */
public class ScreenLockItemMenuView extends ImageView {

    public ScreenLockItemMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
