package com.galvivo.views.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A tab title of a pager host: it inflates getLayoutId into itself, runs initView, and follows
 * its page's tag, selection and scroll.
 */
public abstract class PagerTitleView extends FrameLayout {

    private PagerTag pagerTag;
    private boolean pageSelected;

    public PagerTitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /** Above 0, the title takes this share of the tab strip's width. */
    public float getMeasureWidthPercent() {
        return 0;
    }

    public void onPageSelected(Boolean selected, PagerTag tag) {
        pageSelected = Boolean.TRUE.equals(selected);
    }

    /** How far this title is selected while the pages scroll, 0 to 1. */
    public void onScrolling(float fraction) {
    }

    protected void onSetPagerTag(PagerTag tag) {
    }

    public PagerTag getPagerTag() {
        return pagerTag;
    }

    public void setPagerTag(PagerTag tag) {
        pagerTag = tag;
        onSetPagerTag(tag);
    }

    /** Shows the selection state again, after a colour change. */
    public void updateStatus() {
        onPageSelected(pageSelected, pagerTag);
    }

    public void applySkin() {
    }

    /** The colour ratio of the way from the first colour to the second. */
    public int mixColors(int from, int to, float ratio) {
        int a = mix(from >>> 24, to >>> 24, ratio);
        int r = mix((from >> 16) & 0xFF, (to >> 16) & 0xFF, ratio);
        int g = mix((from >> 8) & 0xFF, (to >> 8) & 0xFF, ratio);
        int b = mix(from & 0xFF, to & 0xFF, ratio);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int mix(int from, int to, float ratio) {
        return Math.round(from + (to - from) * ratio);
    }
}
