package com.galvivo.views.fragment;

import android.graphics.Canvas;
import android.view.View;

/**
 * Works out where a pager host's tab indicator stands: under the selected title, sliding toward
 * the next one as the pages scroll. The listener paints it there.
 */
public class FragmentIndicatorHelper {

    public interface DecoratorListener {
        void drawIndicator(Canvas canvas, int left, int top, int right, int bottom);
    }

    private DecoratorListener decoratorListener;
    private Canvas canvas;
    private int left;
    private int top;
    private int right;
    private int bottom;

    /** Takes the titles' positions for this frame. */
    public void update(PagerTitleScroller scroller, Canvas canvas, int position, float offset) {
        this.canvas = canvas;
        View current = scroller.getChildAt(Math.min(position, scroller.getChildCount() - 1));
        View next = position + 1 < scroller.getChildCount() ? scroller.getChildAt(position + 1) : current;
        left = Math.round(current.getLeft() + (next.getLeft() - current.getLeft()) * offset);
        right = Math.round(current.getRight() + (next.getRight() - current.getRight()) * offset);
        bottom = current.getBottom() - scroller.getPaddingBottom();
        top = bottom - Math.round(6 * scroller.getResources().getDisplayMetrics().density);
    }

    public void draw(DecoratorListener listener) {
        if (canvas != null && listener != null) {
            listener.drawIndicator(canvas, left, top, right, bottom);
        }
    }

    public void setDecoratorListener(DecoratorListener listener) {
        decoratorListener = listener;
    }

    /** update and draw with the listener set before. */
    public void drawDecoration(PagerTitleScroller scroller, Canvas canvas, int position, float offset) {
        update(scroller, canvas, position, offset);
        draw(decoratorListener);
    }
}
