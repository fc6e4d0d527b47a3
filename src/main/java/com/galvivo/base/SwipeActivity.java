/*
 * Base activity that can be closed by a sideways swipe, set up through two helpers. In onCreate,
 * SwipeUtil's SwipeHelper is enabled and styled; SwipeUtil is released in finish and again in
 * onDestroy. A SwipeBackManager is attached on the first setContentView(View) and detached in
 * onDestroy. When a swipe completes, onSwipeFinish closes the activity without a transition
 * animation. Subclasses tune the behaviour through isSlideEnabled, isSwipeEnabled with
 * interceptSwipe, and isTransparentShadow, whose default here is a dark shadow.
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

public abstract class SwipeActivity extends BaseActivity implements SwipeBackManager.Listener, SwipeCallback {

    private SwipeBackManager swipeHelper;

    @Override
    public void onSwipeStart() {
    }

    @Override
    public void onSwipeEnd() {
    }

    @Override
    public void onSwipeFinish() {
        // The isFinishing check stops a repeated finish callback from calling finish again. The
        // zero transition animations are used because the page has already slid off screen.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onSwipeProgress(float ratio, int offsetPixels) {

    }

    @Override
    public void setStatusBarColor(final int color) {
        StatusBarUtil.setColor(this, color);
    }

    @Override
    public void finish() {
        // Releases SwipeUtil before the normal finish; onDestroy releases it again.
        SwipeUtil.release(this);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made transparent before super.onCreate, and only when sliding is
        // enabled.
        if (isSlideEnabled()) {
            StatusBarTransparency.apply(this);
        }
        super.onCreate(savedInstanceState);
        SwipeUtil.init(this);

        // The helper is always enabled. The interceptor is installed only when isSwipeEnabled()
        // returns true at this point, and it inverts interceptSwipe, so a true return blocks that
        // swipe.
        SwipeHelper helper = SwipeUtil.getHelper(this).setEnabled(true);
        if (isSwipeEnabled()) {
            helper.setInterceptor(new SwipeHelper.Interceptor() {
                @Override
                public boolean canSwipe(MotionEvent e) {
                    return !SwipeActivity.this.interceptSwipe(e);
                }

                @Override
                public boolean consumeTouch(MotionEvent event) {
                    return false;
                }
            });
        }
        // Shadow is transparent or 0x99000000, scrim opacity is half, edge tracking is off and the
        // animation lasts 300 ms.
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
        // Only the first setContentView(View) call creates and attaches the manager; later calls
        // keep the same one.
        if (null == swipeHelper) {
            swipeHelper = new SwipeBackManager(this);
            swipeHelper.attach(this);
        }
    }

    protected boolean isTransparentShadow() {
        return false;
    }

    /**
     * 是否拦截侧滑事件，可配合{@link #isSwipeEnabled()}进行动态开关
     *
     * @param event 滑动事件
     * @return 如果不需要拦截，记得return_false
     */
    public boolean interceptSwipe(MotionEvent event) {
        // Consulted only through the interceptor, which exists only if isSwipeEnabled() returned
        // true in onCreate.
        return false;
    }

    public boolean isSwipeEnabled() {
        // Read once in onCreate, so a later change in its result does not add or remove the
        // interceptor.
        return false;
    }

    /**
     * Activity是否允许侧滑
     */
    protected boolean isSlideEnabled() {
        return true;
    }
}
