package com.galvivo.views.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

/**
 * The row of tab titles of a pager host. A tap on a title is handed to the tab listener, and after
 * the titles are drawn the index listener paints the indicator at the pager's scroll position.
 */
public class PagerTitleScroller<T extends PagerTitleView> extends LinearLayout {

    public interface OnTabClickListener<T> {
        void onTabClick(T view);
    }

    public interface OnIndexDrawListener {
        void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float offset, int offsetPixels);
    }

    private OnTabClickListener<T> tabClickListener;
    private OnIndexDrawListener indexDrawListener;
    private int position;
    private float offset;
    private int offsetPixels;

    public PagerTitleScroller(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setOnTabClickListener(OnTabClickListener<T> listener) {
        tabClickListener = listener;
    }

    public void setOnIndexDrawListener(OnIndexDrawListener listener) {
        indexDrawListener = listener;
    }

    public void addTitle(T title, int width) {
        title.setOnClickListener(v -> {
            if (tabClickListener != null) {
                tabClickListener.onTabClick(title);
            }
        });
        addView(title, new LayoutParams(width, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
        this.position = position;
        this.offset = offset;
        this.offsetPixels = offsetPixels;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (indexDrawListener != null && getChildCount() > 0) {
            indexDrawListener.onIndexDraw(this, canvas, position, offset, offsetPixels);
        }
    }
}
