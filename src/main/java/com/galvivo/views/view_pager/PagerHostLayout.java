package com.galvivo.views.view_pager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.BaseLayout;
import com.galvivo.views.fragment.PagerItem;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleBar;
import com.galvivo.views.fragment.PagerTitleScroller;
import com.galvivo.views.fragment.PagerTitleView;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The view twin of PagerHostFragment: a ViewPager of page views (PagerListLayout) under a row of
 * tab titles of type T (PagerTitleBar). Its layout (getLayoutId) holds a HorizontalScrollView
 * "title_view" and a ViewPager "view_pager". The page shown is told so through
 * setUserVisibleHint(true), the others through false.
 */
public abstract class PagerHostLayout<T extends PagerTitleView> extends BaseLayout implements
        PagerTitleScroller.OnIndexDrawListener {

    // Set in initViews, which BaseLayout's constructor runs: no field here has an initializer.
    protected List<T> titleViews;
    protected List<PagerItem> pagerViews;
    /** One dp in whole pixels. */
    protected int dpUnit;
    private ViewPager viewPager;
    private PagerTitleBar<T> titleBar;
    private PageAdapter adapter;

    public PagerHostLayout(Context context) {
        super(context);
    }

    public PagerHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerHostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View view) {
        dpUnit = Math.round(getResources().getDisplayMetrics().density);
        titleViews = new ArrayList<>();
        HorizontalScrollView titleScroller = view.findViewById(R.id.title_view);
        viewPager = view.findViewById(R.id.view_pager);
        adapter = new PageAdapter();
        viewPager.setAdapter(adapter);
        titleBar = new PagerTitleBar<>(this, titleScroller, viewPager, titleViews, this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        initDecorator();
    }

    /** Makes the tab indicator's painter; none by default. */
    protected void initDecorator() {
    }

    /** Shows these pages (views), each under a title made from its tag; the first is shown. */
    public void setPagers(List<PagerItem> pagers) {
        pagerViews = new ArrayList<>(pagers);
        List<PagerTag> tags = new ArrayList<>();
        for (PagerItem pager : pagerViews) {
            tags.add(pager.getPagerTag());
        }
        adapter.notifyDataSetChanged();
        titleBar.setTitles(tags);
        showPage(viewPager.getCurrentItem());
    }

    private void showPage(int position) {
        for (int i = 0; i < pagerViews.size(); i++) {
            PagerItem pager = pagerViews.get(i);
            if (pager instanceof PagerListLayout) {
                ((PagerListLayout) pager).setUserVisibleHint(i == position);
            }
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float offset, int offsetPixels) {
        onScrollerDraw(scroller, canvas, position, offset, offsetPixels);
    }

    /** Paints over the titles as the pages scroll (the tab indicator); nothing by default. */
    public void onScrollerDraw(PagerTitleScroller scroller, Canvas canvas, int position, float offset, int offsetPixels) {
    }

    private static View viewOf(PagerItem pager) {
        return pager instanceof PagerListLayout ? ((PagerListLayout) pager).getLayout() : (View) pager;
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagerViews == null ? 0 : pagerViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = viewOf(pagerViews.get(position));
            if (page.getParent() == null) {
                container.addView(page);
            }
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
