/*
 * Swipe-to-close base for fragment hosts, set up like SwipeActivity. In onCreate, SwipeUtil's
 * SwipeHelper is enabled and styled; a SwipeBackManager is attached on the first
 * setContentView(View). SwipeUtil is released in finish and again in onDestroy, where the manager
 * is also detached. Unlike SwipeActivity, the default shadow is transparent, and setSwipeEnabled
 * turns swiping on or off at runtime.
 */
package com.galvivo.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import swipeback.SwipeBackManager;

import com.galvivo.utils.swip.SwipeHelper;
import com.galvivo.utils.swip.SwipeUtil;

import callback.SwipeCallback;

import statusbar.StatusBarTransparency;
import ui.StatusBarUtil;

public abstract class SwipeFragmentActivity extends BaseActivity implements SwipeBackManager.Listener, SwipeCallback {

    private SwipeBackManager swipeHelper;

    @Override
    public void onSwipeStart() {

    }

    @Override
    public void onSwipeEnd() {

    }

    @Override
    public void onSwipeProgress(float ratio, int offsetPixels) {

    }

    @Override
    public void onSwipeFinish() {
        // Guards against finishing twice; the transition animation is suppressed because the page
        // has already slid away.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void setStatusBarColor(final int color) {
        StatusBarUtil.setColor(this, color);
    }

    public void setSwipeEnabled(final boolean enabled) {
        // Checks for a null helper, so calling this when SwipeUtil has no helper for this activity
        // does nothing.
        SwipeHelper helper = SwipeUtil.getHelper(this);
        if (null != helper) {
            helper.setEnabled(enabled);
        }
    }

    @Override
    public void finish() {
        // Runs before the normal finish; onDestroy repeats the release.
        SwipeUtil.release(this);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Transparency is applied before the activity is created, and only when isSlideEnabled()
        // is true.
        if (isSlideEnabled()) {
            StatusBarTransparency.apply(this);
        }
        super.onCreate(savedInstanceState);
        SwipeUtil.init(this);

        // Swiping starts enabled; the interceptor, which blocks a swipe whenever interceptSwipe
        // returns true, is installed only if isSwipeEnabled() is true here.
        SwipeHelper helper = SwipeUtil.getHelper(this).setEnabled(true);
        if (isSwipeEnabled()) {
            helper.setInterceptor(new SwipeHelper.Interceptor() {
                @Override
                public boolean canSwipe(MotionEvent e) {
                    return !SwipeFragmentActivity.this.interceptSwipe(e);
                }

                @Override
                public boolean consumeTouch(MotionEvent event) {
                    return false;
                }
            });
        }
        // Styles the helper: no shadow colour when isTransparentShadow() is true, half scrim, no
        // edge tracking, a 300 ms animation.
        helper.setShadowColor(isTransparentShadow() ? Color.TRANSPARENT : 0x99000000)
                .setScrimOpacity(0.5f)
                .attach(this)
                .setEdgeTrackingEnabled(false)
                .setDuration(300);
    }

    @Override
    protected void onDestroy() {
        SwipeUtil.release(this);
        if (swipeHelper != null) {
            swipeHelper.detach(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeUtil.postCreate(this);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        // The manager is created on the first setContentView(View) only and reused afterwards.
        if (null == swipeHelper) {
            swipeHelper = new SwipeBackManager(this);
            swipeHelper.attach(this);
        }
    }

    protected boolean isTransparentShadow() {
        // Defaults to true here, so fragment hosts show no swipe shadow unless overridden.
        return true;
    }

    /**
     * 是否拦截侧滑事件，可配合{@link #isSwipeEnabled()}进行动态开关
     *
     * @param event 滑动事件
     * @return 如果不需要拦截，记得return false
     */
    public boolean interceptSwipe(MotionEvent event) {
        return false;
    }

    public boolean isSwipeEnabled() {
        // Read only during onCreate; to change swiping later, use setSwipeEnabled instead.
        return false;
    }

    /**
     * Activity是否允许侧滑
     */
    protected boolean isSlideEnabled() {
        return true;
    }
}
