package com.galvivo.utils.swip;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import swipeback.SwipeBackManager;

/**
 * Swipe-back for one activity: a drag from the left edge moves the screen to the right, and
 * letting go past a third of the width closes it. The activity, when it is a
 * SwipeBackManager.Listener, hears the swipe.
 */
public class SwipeHelper {

    public interface Interceptor {
        boolean canSwipe(MotionEvent e);

        boolean consumeTouch(MotionEvent event);
    }

    static final float EDGE_DP = 24;

    private Activity activity;
    private boolean enabled;
    private boolean edgeTrackingEnabled;
    private Interceptor interceptor;
    private int shadowColor = Color.TRANSPARENT;
    private float scrimOpacity;
    private int duration = 300;
    private View content;
    private float downX;
    private boolean dragging;

    SwipeHelper(Activity activity) {
        this.activity = activity;
    }

    public SwipeHelper setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SwipeHelper setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public SwipeHelper setShadowColor(int color) {
        shadowColor = color;
        return this;
    }

    public SwipeHelper setScrimOpacity(float opacity) {
        scrimOpacity = opacity;
        return this;
    }

    public SwipeHelper setEdgeTrackingEnabled(boolean enabled) {
        edgeTrackingEnabled = enabled;
        return this;
    }

    public SwipeHelper setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public SwipeHelper attach(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** Hooks the gesture onto the activity's content, once it has one. */
    void onPostCreate() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.setOnTouchListener(this::onTouch);
    }

    private SwipeBackManager.Listener listener() {
        return activity instanceof SwipeBackManager.Listener ? (SwipeBackManager.Listener) activity : null;
    }

    /**
     * Handles a touch on the content: true while a swipe is going on. Touches that don't start at
     * the left edge, or that the interceptor refuses, are left to the screen.
     */
    public boolean onTouch(View view, MotionEvent event) {
        if (!enabled || view.getWidth() == 0) {
            return false;
        }
        float edge = EDGE_DP * view.getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = event.getX() <= edge && (interceptor == null || interceptor.canSwipe(event));
                downX = event.getX();
                if (dragging && listener() != null) {
                    listener().onSwipeStart();
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                float offset = Math.max(0, event.getX() - downX);
                view.setTranslationX(offset);
                if (listener() != null) {
                    listener().onSwipeProgress(offset / view.getWidth(), (int) offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                settle(view, view.getTranslationX() > view.getWidth() / 3f);
                return true;
            default:
                return dragging;
        }
    }

    private void settle(View view, boolean finish) {
        ValueAnimator animator = ValueAnimator.ofFloat(view.getTranslationX(), finish ? view.getWidth() : 0);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> view.setTranslationX((float) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                SwipeBackManager.Listener listener = listener();
                if (listener != null) {
                    listener.onSwipeEnd();
                    if (finish) {
                        listener.onSwipeFinish();
                    }
                } else if (finish && activity != null) {
                    activity.finish();
                }
            }
        });
        animator.start();
    }

    void release() {
        if (content != null) {
            content.setOnTouchListener(null);
        }
        content = null;
        activity = null;
    }
}
