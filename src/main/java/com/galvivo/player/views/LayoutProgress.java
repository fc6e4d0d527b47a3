package com.galvivo.player.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The player's seek bar: played part, buffered part, an optional stop dot (the end of the free
 * part), and a thumb the user drags. Positions are fractions from 0 to 1.
 */
public class LayoutProgress extends View {

    public interface OnProgressChanged {
        void onSeekDrag(float percent);
    }

    public boolean showThumb = true;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressChanged onProgressChanged;
    private float progress;
    private float buffer;
    private float stopDot = -1;
    private boolean stopEnable = true;

    public LayoutProgress(Context context) {
        super(context);
    }

    public LayoutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChanged(OnProgressChanged listener) {
        onProgressChanged = listener;
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float percent) {
        progress = clamp(percent);
        invalidate();
    }

    public void updateProgress(float percent, float bufferPercent) {
        progress = clamp(percent);
        buffer = clamp(bufferPercent);
        invalidate();
    }

    public void setStopDot(float percent) {
        stopDot = percent;
        invalidate();
    }

    public void setStopEnable(boolean enable) {
        stopEnable = enable;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        float percent = clamp(event.getX() / getWidth());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setProgress(percent);
                return true;
            case MotionEvent.ACTION_UP:
                setProgress(percent);
                if (onProgressChanged != null) {
                    onProgressChanged.onSeekDrag(percent);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float centerY = getHeight() / 2f;
        float lineHeight = Math.max(2f, getHeight() / 8f);
        paint.setColor(0x66FFFFFF);
        canvas.drawRect(0, centerY - lineHeight / 2, width, centerY + lineHeight / 2, paint);
        paint.setColor(0xAAFFFFFF);
        canvas.drawRect(0, centerY - lineHeight / 2, width * buffer, centerY + lineHeight / 2, paint);
        paint.setColor(0xFFFF5722);
        canvas.drawRect(0, centerY - lineHeight / 2, width * progress, centerY + lineHeight / 2, paint);
        if (stopEnable && stopDot >= 0 && stopDot <= 1) {
            paint.setColor(0xFFFFEB3B);
            canvas.drawCircle(width * stopDot, centerY, lineHeight * 1.5f, paint);
        }
        if (showThumb) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(width * progress, centerY, lineHeight * 2.5f, paint);
        }
    }
}
