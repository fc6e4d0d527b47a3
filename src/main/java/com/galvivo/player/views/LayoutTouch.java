package com.galvivo.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The gesture surface over the video: a tap shows or hides the controls, a horizontal drag seeks
 * (to where it is let go), a double tap goes back in full screen, and a long press speeds playback
 * up while it lasts.
 */
public class LayoutTouch extends FrameLayout {

    public interface GestureListener {
        void onTouchStart();

        void onTouchEnd();

        void onScroll(float progress, float bufferPercent, long maxDuration);

        void onDoubleTap(boolean up);

        void onViewLongClick(View view, boolean isLong);

        void onPressChanged(View view, boolean isPressed);

        void onSpeedChanged(int which, float x);

        void onPlayStateChanged(boolean serving);

        void setSpeedUpVisibility(boolean shouldShow, float speed);

        void setBufferingVisibility(boolean visible, int percent);

        int getCurrentPlayPosition();

        int getCurrentPlayDuration();
    }

    static final float LONG_PRESS_SPEED = 2f;

    private GestureListener gestureListener;
    private boolean enableSeek = true;
    private boolean landscape;
    private boolean seeking;
    private boolean longPressed;
    private float seekStartPercent;
    private float seekPercent;
    private final GestureDetector detector;

    public LayoutTouch(Context context) {
        this(context, null);
    }

    public LayoutTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onPlayStateChanged(true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onDoubleTap(landscape);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureListener != null) {
                    longPressed = true;
                    gestureListener.onViewLongClick(LayoutTouch.this, true);
                    gestureListener.setSpeedUpVisibility(true, LONG_PRESS_SPEED);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!enableSeek || gestureListener == null || e1 == null || getWidth() == 0) {
                    return false;
                }
                int duration = gestureListener.getCurrentPlayDuration();
                if (duration <= 0) {
                    return false;
                }
                if (!seeking) {
                    seeking = true;
                    seekStartPercent = gestureListener.getCurrentPlayPosition() / (float) duration;
                }
                float percent = seekStartPercent + (e2.getX() - e1.getX()) / getWidth();
                percent = Math.max(0f, Math.min(1f, percent));
                seekPercent = percent;
                gestureListener.onScroll(percent, percent, duration);
                return true;
            }
        });
    }

    public void setGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    public void setEnableSeek(boolean enable) {
        enableSeek = enable;
    }

    public void setScreenOrientation(boolean isLandscape) {
        landscape = isLandscape;
    }

    public void release() {
        gestureListener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return true;
        }
        boolean handled = detector.onTouchEvent(event);
        if (gestureListener == null) {
            return handled;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gestureListener.onPressChanged(this, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                gestureListener.onPressChanged(this, false);
                if (seeking) {
                    seeking = false;
                    gestureListener.onSpeedChanged(1, seekPercent);
                    gestureListener.onTouchEnd();
                }
                if (longPressed) {
                    longPressed = false;
                    gestureListener.onViewLongClick(this, false);
                    gestureListener.setSpeedUpVisibility(false, 1f);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
