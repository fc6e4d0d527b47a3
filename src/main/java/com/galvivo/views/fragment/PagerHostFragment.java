package com.galvivo.views.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.BaseFragment;
import com.muyue.tool.R;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment with a ViewPager of pages and a scrolling row of tab titles of type T over it. The
 * layout holds a HorizontalScrollView "scroll_view" and a ViewPager "view_pager"; subclasses add
 * their pages in initData/loadPages and hand them to bindPagers/setPageFragments, which makes a T
 * title for each page from its tag.
 */
public abstract class PagerHostFragment<T extends PagerTitleView> extends BaseFragment implements
        PagerTitleScroller.OnTabClickListener<T>,
        PagerTitleScroller.OnIndexDrawListener,
        ViewPager.OnPageChangeListener {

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
    private PagerTitleScroller<T> titles;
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
        titles = new PagerTitleScroller<>(requireContext());
        titles.setOnTabClickListener(this);
        titles.setOnIndexDrawListener(this);
        pagerHolder.titleScroller.addView(titles);
        adapter = new PagerFragmentAdapter(getChildFragmentManager());
        pagerHolder.viewPager.setAdapter(adapter);
        pagerHolder.viewPager.addOnPageChangeListener(this);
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
        List<PagerFragment> shown = new ArrayList<>(pages);
        titles.removeAllViews();
        titleViews.clear();
        for (PagerFragment page : shown) {
            T title = createTitleView();
            title.setPagerTag(page.getPagerTag());
            float percent = title.getMeasureWidthPercent();
            int width = percent > 0 ? Math.round(getResources().getDisplayMetrics().widthPixels * percent)
                    : HorizontalScrollView.LayoutParams.WRAP_CONTENT;
            titles.addTitle(title, width);
            titleViews.add(title);
        }
        adapter.setFragments(shown);
        if (!titleViews.isEmpty()) {
            onPageSelected(pagerHolder.viewPager.getCurrentItem());
        }
    }

    @SuppressWarnings("unchecked")
    private T createTitleView() {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        Class<T> titleClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        try {
            return titleClass.getConstructor(Context.class).newInstance(requireContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(titleClass + " needs a (Context) constructor", e);
        }
    }

    @Override
    public void onTabClick(T view) {
        int index = titleViews.indexOf(view);
        if (index >= 0) {
            pagerHolder.viewPager.setCurrentItem(index, Math.abs(index - pagerHolder.viewPager.getCurrentItem()) <= 1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        titles.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (position < titleViews.size()) {
            titleViews.get(position).onScrolling(1.0F - positionOffset);
        }
        if (position + 1 < titleViews.size()) {
            titleViews.get(position + 1).onScrolling(positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < titleViews.size(); i++) {
            T title = titleViews.get(i);
            title.setSelected(i == position);
            title.onPageSelected(i == position, title.getPagerTag());
        }
        if (position < titleViews.size()) {
            pagerHolder.titleScroller.smoothScrollTo(titleViews.get(position).getLeft() - 50 * dp, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float offset, int width) {
        drawTabDecoration(scroller, canvas, position, offset, width);
        onIndicatorScrolled(scroller, canvas, position, offset, width);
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
