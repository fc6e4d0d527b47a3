/*
 * Hosts a ViewPager of fragments under a horizontally scrolling strip of tab views and keeps the
 * two in step. initView finds the views, registers this activity as the page, tab-click and
 * index-draw listener, attaches the adapter and tab scroller, and then calls initPagers. The
 * handlers look up titleViews and pagerTags by the same pager position, so both lists must stay
 * aligned. Tab clicks move the pager, while page scrolls and selections flow back to the tab views
 * and scroll the strip.
 */
package com.galvivo.base;

import android.graphics.Canvas;
import android.os.Bundle;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.views.fragment.PagerFragmentAdapter;
import com.galvivo.views.fragment.PagerItem;
import com.galvivo.views.fragment.PagerTitleScroller;
import com.galvivo.views.fragment.PagerTitleView;

import java.util.ArrayList;
import java.util.List;

import log.DebugLog;

import util.DensityUtil;

public abstract class BasePagerHostActivity<T extends PagerTitleView> extends BaseActivity implements
        PagerTitleScroller.OnTabClickListener<T>,
        ViewPager.OnPageChangeListener,
        PagerTitleScroller.OnIndexDrawListener {

    private PagerViews views;
    protected PagerTitleScroller<T> titleScroller;
    protected List<T> titleViews = new ArrayList<>();
    private PagerFragmentAdapter fragmentAdapter;
    public int density = 1;
    protected List<PagerItem> pagerTags = new ArrayList<>();
    private int pageState;
    private int currentPosition;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // dpToPx(1.0F) gives whole pixels per dp, used by getScrollOffset; with a density of 3 the
        // offset is -150 px.
        density = DensityUtil.dpToPx(1.0F);
        views = new PagerViews(this);
        titleScroller = new PagerTitleScroller<>(this);
        fragmentAdapter = new PagerFragmentAdapter(getSupportFragmentManager());

        views.viewPager.setOnPageChangeListener(this);
        titleScroller.setOnTabClickListener(this);
        titleScroller.setOnIndexDrawListener(this);

        views.viewPager.setAdapter(fragmentAdapter);
        views.scrollView.addView(titleScroller);
        // Clipping is turned off so tab views and the drawn index can render outside their own
        // bounds.
        views.scrollView.setClipChildren(false);
        views.scrollView.setClipToPadding(false);
        // Runs last, after the adapter and scroller exist, so the subclass's pages and tabs have
        // something to attach to.
        initPagers();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pager_host;
    }

    /**
     * The negative offset makes the strip stop about 50 dp left of the selected tab; a tab at x =
     * 600 with density 3 scrolls the strip to 450.
     */
    public int getScrollOffset() {
        return density * -50;
    }

    protected abstract void initPagers();

    @Override
    public void onTabClick(T view) {
        // Pages are matched by tag name, not by index; if several entries share the name, each
        // match moves the pager and the last one wins.
        for (int i = 0; i < pagerTags.size(); i++) {
            //如果点击的Tag和数据里面匹配成功再切换
            if (view.getPagerTag().name.equals(pagerTags.get(i).getPagerTag().name)) {
                // A jump over more than one page, such as from page 0 to page 3, animates only if
                // isSmoothScrollEnabled() is true; a move to a neighbouring page always animates.
                if (Math.abs(i - views.viewPager.getCurrentItem()) > 1) {//如果移动超过1页
                    if (isSmoothScrollEnabled()) { //是否允许平滑移动掠过所有Tab
                        views.viewPager.setCurrentItem(i, true);
                    } else {
                        views.viewPager.setCurrentItem(i, false);
                    }
                } else {
                    views.viewPager.setCurrentItem(i, true);
                }
            }
        }
    }

    /**
     * 是否允许Tab平滑移动Index
     */
    protected boolean isSmoothScrollEnabled() {
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        DebugLog.debug("onPageScrolled state=" + state);
        pageState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The index is moved first, then the two visible tabs are weighted. At position 2 with
        // offset 0.25, tab 2 gets 0.75 and tab 3 gets 0.25; on the last page there is no next tab,
        // so only the current one is updated.
        titleScroller.onPageScrolled(position, positionOffset, positionOffsetPixels);
        int nextIndex = position + 1;
        titleViews.get(position).onScrolling(1.0F - positionOffset);
        if (nextIndex < titleViews.size()) {
            titleViews.get(nextIndex).onScrolling(positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        T selectTitleView = titleViews.get(position);
        // Every tab is cleared first so only the chosen one stays selected; each tab is told the
        // selected page's tag, not its own. This loop runs over pagerTags but indexes titleViews,
        // so titleViews must be at least as long.
        for (int i = 0; i < pagerTags.size(); i++) {
            titleViews.get(i).setSelected(false);
            titleViews.get(i).onPageSelected(false, pagerTags.get(position).getPagerTag());
        }
        selectTitleView.setSelected(true);
        selectTitleView.onPageSelected(true, pagerTags.get(position).getPagerTag());

        //如果选中的Tag和数据里面匹配成功再滚动标题栏
        for (int i = 0; i < pagerTags.size(); i++) {
            if (selectTitleView.getPagerTag().name.equals(pagerTags.get(i).getPagerTag().name)) {
                views.scrollView.smoothScrollTo((int) selectTitleView.getX() + getScrollOffset(), 0);

            }
        }
    }

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float offset, int offsetPixels) {

    }

    /**
     * Finds the strip and the pager in the inflated layout, so it must be built after the content
     * view exists, as initView does.
     */
    static class PagerViews {
        HorizontalScrollView scrollView;
        ViewPager viewPager;

        PagerViews(BaseActivity activity) {
            scrollView = activity.findViewById(R.id.scroll_view);
            viewPager = activity.findViewById(R.id.view_pager);
        }
    }
}
