package com.galvivo.views.fragment;

import android.content.Context;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * The tab titles over a pager host's ViewPager: a title of the host's type T for each page tag, in
 * a PagerTitleScroller inside the host's HorizontalScrollView. A tap on a title shows its page; the
 * pager's scroll and selection move the titles. The fragment host (PagerHostFragment) and the view
 * host (view_pager.PagerHostLayout) share it.
 */
public class PagerTitleBar<T extends PagerTitleView> implements PagerTitleScroller.OnTabClickListener<T>,
        ViewPager.OnPageChangeListener {

    private final HorizontalScrollView titleScroller;
    private final ViewPager viewPager;
    private final List<T> titleViews;
    private final PagerTitleScroller<T> titles;
    private final Class<T> titleClass;
    private final int dp;

    /**
     * @param host the pager host, whose class names T as its first type argument
     * @param titleViews the host's list, filled with the titles made
     */
    public PagerTitleBar(Object host, HorizontalScrollView titleScroller, ViewPager viewPager, List<T> titleViews,
                         PagerTitleScroller.OnIndexDrawListener indexDrawListener) {
        this.titleScroller = titleScroller;
        this.viewPager = viewPager;
        this.titleViews = titleViews;
        this.titleClass = titleClassOf(host);
        Context context = titleScroller.getContext();
        dp = Math.round(context.getResources().getDisplayMetrics().density);
        titles = new PagerTitleScroller<>(context);
        titles.setOnTabClickListener(this);
        titles.setOnIndexDrawListener(indexDrawListener);
        titleScroller.addView(titles);
        viewPager.addOnPageChangeListener(this);
    }

    @SuppressWarnings("unchecked")
    private Class<T> titleClassOf(Object host) {
        Type type = host.getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    private T createTitleView() {
        try {
            return titleClass.getConstructor(Context.class).newInstance(titleScroller.getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(titleClass + " needs a (Context) constructor", e);
        }
    }

    /** Makes a title for each tag, in order; the pager's current page is selected. */
    public void setTitles(List<PagerTag> tags) {
        titles.removeAllViews();
        titleViews.clear();
        int screenWidth = titleScroller.getResources().getDisplayMetrics().widthPixels;
        for (PagerTag tag : tags) {
            T title = createTitleView();
            title.setPagerTag(tag);
            float percent = title.getMeasureWidthPercent();
            int width = percent > 0 ? Math.round(screenWidth * percent) : HorizontalScrollView.LayoutParams.WRAP_CONTENT;
            titles.addTitle(title, width);
            titleViews.add(title);
        }
        if (!titleViews.isEmpty()) {
            onPageSelected(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onTabClick(T view) {
        int index = titleViews.indexOf(view);
        if (index >= 0) {
            viewPager.setCurrentItem(index, Math.abs(index - viewPager.getCurrentItem()) <= 1);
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
            titleScroller.smoothScrollTo(titleViews.get(position).getLeft() - 50 * dp, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
