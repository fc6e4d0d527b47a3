package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A download's progress ring around its pause/play icon; the percent is a fraction from 0 to 1.
 * Progress type -1 (a failed task) draws the background ring alone.
 */
public class ProgressCircleView extends ProgressView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int backgroundColor = 0x33000000;
    private int frontColor = 0xFFFF5722;
    private int progressType;

    public ProgressCircleView(Context context) {
        this(context, null);
    }

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgressBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setProgressFrontColor(int color) {
        frontColor = color;
        invalidate();
    }

    public void setProgressType(int type) {
        progressType = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 12f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(backgroundColor);
        canvas.drawOval(bounds, paint);
        if (progressType != -1) {
            paint.setColor(frontColor);
            canvas.drawArc(bounds, -90, 360 * getPercent(), false, paint);
        }
    }
}
