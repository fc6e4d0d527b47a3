/*
 * Hosts one DynamicCardPagerView page per topic in a ConfigIndexTopics and forwards refreshes to
 * every page it built. setTopics fills pagerViews, the list shared with onRefresh, and hands it to
 * setupPagers. For drawing, drawDecorations first lets the superclass draw, then gives the title
 * scroller and position to the FragmentIndicatorHelper and passes this view to it as the listener;
 * drawIndicator paints the indicator. initView creates the helper, and until it runs, decoration
 * drawing only does the superclass part.
 */
package com.galvivo.views.dynamic_card;

import app.res.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.request.net.data.ConfigIndexTopics;
import com.galvivo.views.fragment.FragmentIndicatorHelper;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerHostLayout;
import com.galvivo.views.view_pager.PagerTitleScroller;

import java.util.ArrayList;

import app.drawable.Refreshable;

import utils.DensityUtil;

public class DynamicCardHostView extends PagerHostLayout<DynamicCardTitleView> implements Refreshable, FragmentIndicatorHelper.DecoratorListener {

    public DynamicCardHostView(Context context) {
        super(context);
    }

    public DynamicCardHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicCardHostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public int getLayoutId() {
        return com.muyue.tool.R.layout.dynamic_card_host_view;
    }

    private HostViewHolder viewHolder;
    private ConfigIndexTopics indexTopics;

    @Override
    public void drawIndicator(Canvas canvas, int left, int top, int right, int bottom) {
        // The paint and dpPixels are set up on the first draw and reused after that, so later
        // draws do not allocate.
        if (paint == null) {
            dpPixels = DensityUtil.dpToPx(1.0f);
            paint = new Paint();
            paint.setColor(getResources().getColor(R.color.design_fab_elevation));
            paint.setStrokeWidth(3 * dpPixels);
            paint.setAntiAlias(true);
            //设置为圆头画笔
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        // The line is centred on the tab span: for left 100 and right 200, x is 150. At 3 px per
        // dp it runs from 126 to 174 (16 dp), raised 3 dp above top and bottom. The round caps add
        // half the 3 dp stroke at each end.
        int x = left + (right - left) / 2;
        canvas.drawLine(x - 8 * dpPixels, top - 3 * dpPixels, x + 8 * dpPixels, bottom - 3 * dpPixels, paint);
    }

    /**
     * Looks up the title scroller and the pager in the inflated layout once, so they are not
     * searched for again.
     */
    class HostViewHolder {
        HorizontalScrollView titleScroll;
        ViewPager viewPager;

        HostViewHolder(View rootView) {
            titleScroll = rootView.findViewById(com.muyue.tool.R.id.title_view);
            viewPager = rootView.findViewById(com.meishu.sdk.R.id.view_pager);
        }
    }

    private Paint paint;
    private FragmentIndicatorHelper pagerDecorator;

    @Override
    public void drawDecorations(PagerTitleScroller titleScroller, Canvas canvas, int parentLeft, float y, int parentRight) {
        super.drawDecorations(titleScroller, canvas, parentLeft, y, parentRight);
        if (pagerDecorator != null) {
            pagerDecorator.update(titleScroller, canvas, parentLeft, y);
            pagerDecorator.drawWith(this);
        }
    }

    @Override
    protected void initView() {
        viewHolder = new HostViewHolder(this);
        pagerDecorator = new FragmentIndicatorHelper();
    }

    /**
     * The topics are stored even when they are null or have no list. The early return then leaves
     * the earlier pages and pagerViews as they were.
     */
    public void setTopics(ConfigIndexTopics indexTopics) {
        this.indexTopics = indexTopics;
        if (indexTopics == null || indexTopics.getTopicList() == null) {
            return;
        }
        // Each call with a list builds a new list of pages, which replaces the ones before it when
        // setupPagers runs.
        pagerViews = new ArrayList<>();
        for (int i = 0; i < this.indexTopics.getTopicList().size(); i++) {
            DynamicCardPagerView fragment = new DynamicCardPagerView(this.getContext());
            ConfigIndexTopics.TopicListBean item = (ConfigIndexTopics.TopicListBean) this.indexTopics.getTopicList().get(i);
            // The tag's name becomes the tab text, because the title view shows pagerTag.name.
            fragment.setPagerTag(new PagerTag(item.getName(), item));
            pagerViews.add(fragment);
        }
        setupPagers(pagerViews);
    }

    @Override
    public void onRefresh() {
        // Nothing has been built before setTopics gets a topic list, so there is nothing to
        // refresh.
        if (pagerViews == null) {
            return;
        }
        for (int i = 0; i < pagerViews.size(); i++) {
            ((DynamicCardPagerView)pagerViews.get(i)).onRefresh();
        }
    }

}
