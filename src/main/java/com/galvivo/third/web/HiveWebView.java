package com.galvivo.third.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView: draws the page's load progress as a thin bar along its top while it loads.
 */
public class HiveWebView extends WebView {

    private final Paint progressPaint = new Paint();
    private float loadProgress;

    public HiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(0xFFFF5722);
    }

    /** From 0 to 1; the bar shows until the page has loaded. */
    public void setLoadProgress(float progress) {
        loadProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loadProgress > 0 && loadProgress < 1) {
            float height = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(getScrollX(), getScrollY(), getScrollX() + getWidth() * loadProgress, getScrollY() + height, progressPaint);
        }
    }
}
