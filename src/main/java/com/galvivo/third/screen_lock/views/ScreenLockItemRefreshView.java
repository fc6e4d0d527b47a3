package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The lock screen's refresh button; it turns while a refresh runs.
 */
public class ScreenLockItemRefreshView extends ImageView {

    public ScreenLockItemRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRefresh() {
        RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(800);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        startAnimation(rotation);
    }

    public void stopRefresh() {
        clearAnimation();
    }
}
