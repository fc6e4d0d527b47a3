package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of equal cells, rawCount to a row; each cell is as high as its width times gridRate.
 */
public class CustomGridView extends ViewGroup {

    private int rawCount = 3;
    private float gridRate = 1f;
    private final int spacing;

    public CustomGridView(Context context) {
        this(context, null);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    /** The number of cells in a row. */
    public void setRawCount(int rawCount) {
        this.rawCount = Math.max(1, rawCount);
        requestLayout();
    }

    /** A cell's height over its width. */
    public void setGridRate(float gridRate) {
        this.gridRate = gridRate;
        requestLayout();
    }

    public void clearItems() {
        removeAllViews();
    }

    private int cellWidth(int width) {
        return (width - getPaddingLeft() - getPaddingRight() - spacing * (rawCount - 1)) / rawCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = Math.max(0, cellWidth(width));
        int cellHeight = Math.round(cellWidth * gridRate);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        int rows = (getChildCount() + rawCount - 1) / rawCount;
        int height = getPaddingTop() + getPaddingBottom() + rows * cellHeight + Math.max(0, rows - 1) * spacing;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % rawCount) * (child.getMeasuredWidth() + spacing);
            int top = getPaddingTop() + (i / rawCount) * (child.getMeasuredHeight() + spacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
