package com.galvivo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view that inflates its own layout (getLayoutId) into itself, then hands the inflated views to
 * its hooks, in this order: parseAttributes, initViews, initView, initChildViews, bindViews,
 * onViewReady.
 */
public abstract class BaseLayout extends FrameLayout {

    /** One dp in pixels. */
    protected float dpUnit;

    public BaseLayout(Context context) {
        this(context, null);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dpUnit = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            parseAttributes(attrs);
        }
        int layoutId = getLayoutId();
        View root = this;
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        initViews(root);
        initView(root);
        initChildViews(root);
        bindViews(root);
        onViewReady(root);
    }

    public int getLayoutId() {
        return 0;
    }

    /** One dp in whole pixels. */
    public int getDensity() {
        return Math.round(dpUnit);
    }

    protected void parseAttributes(AttributeSet attrs) {
    }

    protected void initViews(View root) {
    }

    protected void initView(View root) {
    }

    protected void initChildViews(View root) {
    }

    protected void bindViews(View root) {
    }

    protected void onViewReady(View root) {
    }

    public String getResString(int resId) {
        return getContext().getString(resId);
    }

    public int getResColor(int resId) {
        return getContext().getResources().getColor(resId, getContext().getTheme());
    }

    public int getColorById(int resId) {
        return getResColor(resId);
    }
}
