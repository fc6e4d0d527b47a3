package com.galvivo.views.fragment;

import android.graphics.Canvas;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.BaseFragment;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment with a ViewPager of pages and a scrolling row of tab titles of type T over it. The
 * layout holds a HorizontalScrollView "scroll_view" and a ViewPager "view_pager"; subclasses add
 * their pages in initData/loadPages and hand them to bindPagers/setPageFragments; its PagerTitleBar
 * makes a T title for each page from its tag.
 */
public abstract class PagerHostFragment<T extends PagerTitleView> extends BaseFragment implements
        PagerTitleScroller.OnIndexDrawListener {

    public static class PagerHolder {
        public HorizontalScrollView titleScroller;
        public ViewPager viewPager;
    }

    protected final List<PagerFragment> pageFragments = new ArrayList<>();
    protected final List<PagerFragment> fragments = pageFragments;
    protected final List<T> titleViews = new ArrayList<>();
    protected PagerHolder pagerHolder;
    protected PagerHolder binding;
    protected View rootView;
    /** Pixels per dp. */
    protected int dp;
    protected int dpUnit;
    private PagerTitleBar<T> titleBar;
    private PagerFragmentAdapter adapter;

    @Override
    protected void initViews() {
        rootView = getContentView();
        dp = Math.round(getResources().getDisplayMetrics().density);
        dpUnit = dp;
        pagerHolder = new PagerHolder();
        pagerHolder.titleScroller = rootView.findViewById(R.id.scroll_view);
        pagerHolder.viewPager = rootView.findViewById(R.id.view_pager);
        binding = pagerHolder;
        titleBar = new PagerTitleBar<>(this, pagerHolder.titleScroller, pagerHolder.viewPager, titleViews, this);
        adapter = new PagerFragmentAdapter(getChildFragmentManager());
        pagerHolder.viewPager.setAdapter(adapter);
        pagerHolder.viewPager.setOnTouchListener((v, event) -> !allowsSwipe());
    }

    @Override
    protected void initView() {
        initData();
        loadPages();
    }

    protected void initData() {
    }

    protected void loadPages() {
    }

    public View getLayoutView() {
        return getContentView();
    }

    public void setPageFragments(List<? extends PagerFragment> pages) {
        bindPagers(pages);
    }

    /** Shows these pages, each under a title made from its tag; the first is selected. */
    public void bindPagers(List<? extends PagerFragment> pages) {
        List<PagerTag> tags = new ArrayList<>();
        for (PagerFragment page : pages) {
            tags.add(page.getPagerTag());
        }
        adapter.setFragments(pages);
        titleBar.setTitles(tags);
    }

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float offset, int offsetPixels) {
        drawTabDecoration(scroller, canvas, position, offset, offsetPixels);
        onIndicatorScrolled(scroller, canvas, position, offset, offsetPixels);
    }

    /** Paints the tab indicator; nothing by default. */
    public void drawTabDecoration(PagerTitleScroller scroller, Canvas canvas, int position, float offset, int offsetPixels) {
    }

    /** Paints the tab indicator; nothing by default. */
    public void onIndicatorScrolled(PagerTitleScroller scroller, Canvas canvas, int position, float offset, int offsetPixels) {
    }

    /** Titles take the current skin again. */
    public void onSkinChanged() {
        for (T title : titleViews) {
            title.applySkin();
        }
    }

    /** With the style on, the title bar (the anchor view, else the title row) gets this colour. */
    public void applyTitleBarStyle(boolean enabled, int color) {
        View bar = getAnchorViewId() != 0 ? rootView.findViewById(getAnchorViewId()) : null;
        if (bar == null) {
            bar = pagerHolder.titleScroller;
        }
        bar.setBackgroundColor(enabled ? color : 0);
    }

    public void setNightMode(boolean nightMode, int color) {
        applyTitleBarStyle(nightMode, color);
    }

    protected int getAnchorViewId() {
        return 0;
    }

    protected boolean allowsSwipe() {
        return true;
    }

    /** Names this page's requests. */
    public String getRequestTag() {
        return getClass().getSimpleName() + "@" + System.identityHashCode(this);
    }
}
