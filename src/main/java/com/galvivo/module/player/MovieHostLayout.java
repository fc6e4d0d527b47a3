/*
 * Hosts the player's titled pager and draws its title indicator as a short stroke offset from the
 * title position. It also keeps the comment count on the second title's PagerTag. A count that
 * arrives before the titles exist is stored in pendingCommentCount, and setPagers applies it once
 * the titles are built. MovieCommentPager calls setCommentCount and incrementCommentCount to
 * change the count.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import app.core.AppContext;

import com.galvivo.views.MovieTitleView;
import com.galvivo.views.fragment.FragmentIndicatorHelper;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerItem;
import com.galvivo.views.fragment.PagerTitleScroller;
import com.galvivo.views.view_pager.PagerHostLayout;

import java.util.List;

import util.DensityUtil;

import skin.ColorResolver;

public class MovieHostLayout extends PagerHostLayout<MovieTitleView> implements FragmentIndicatorHelper.DecoratorListener {
    private FragmentIndicatorHelper titleDecorator;
    protected HostHeaderHolder headerHolder;
    private Paint linePaint;
    /**
     * Count received before any titles existed; 0 means there is nothing pending.
     */
    private int pendingCommentCount;

    public MovieHostLayout(Context context) {
        super(context);
    }

    public MovieHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieHostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawIndicator(Canvas canvas, int fromX, int fromY, int toX, int toY) {
        // The paint and the inherited dpUnit are set up lazily on the first draw and reused after
        // that.
        if (linePaint == null) {
            dpUnit = DensityUtil.dpToPx(1);
            linePaint = new Paint();
            int color = ColorResolver.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.mtrl_high_ripple_pressed_alpha);
            linePaint.setColor(color);
            linePaint.setStrokeWidth(dpUnit * 2);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
        }
        // short slanted stroke offset from the title position
        fromX += dpUnit * 8;
        // toX comes from the shifted fromX, so the stroke is always 6dp wide whatever toX was
        // passed. For example, with dpUnit 3 and fromX 100, it runs from 124 to 142 and is lifted
        // by 21px.
        toX = fromX + dpUnit * 6;
        fromY -= dpUnit * 7;
        toY -= dpUnit * 7;
        canvas.drawLine(fromX, fromY, toX, toY, linePaint);
    }

    @Override
    public void onScrollerDraw(PagerTitleScroller scroller, Canvas canvas, int fromX, float alpha, int toX) {
        super.onScrollerDraw(scroller, canvas, fromX, alpha, toX);
        if (null != titleDecorator) {
            titleDecorator.drawDecoration(scroller, canvas, fromX, alpha);
            // The listener is set again after every draw.
            titleDecorator.setDecoratorListener(this);
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        headerHolder = new HostHeaderHolder(this);
    }

    @Override
    protected void initDecorator() {
        titleDecorator = new FragmentIndicatorHelper();
    }

    @Override
    public void setPagers(List<PagerItem> pagers) {
        super.setPagers(pagers);
        // A pending count of 0 is never applied, because 0 also means that nothing is pending.
        if (pendingCommentCount > 0) {
            setCommentCount(pendingCommentCount);
            pendingCommentCount = 0;
        }
    }

    /** Raises the count by one; a count not set yet counts as 0. */
    public void incrementCommentCount() {
        // Only the title at index 1 carries the count. With fewer than two titles the increment is
        // lost and nothing is kept as pending.
        if (titleViews != null && titleViews.size() > 1) {
            PagerTag tag = titleViews.get(1).getPagerTag();
            // Assumes that anything already stored in tag.obj is an Integer.
            int count = tag.obj == null ? 0 : (int) tag.obj;
            count++;
            tag.obj = count;
            titleViews.get(1).setPagerTag(tag);
        }
    }

    public void refreshSkin() {
        if (headerHolder != null) {
            headerHolder.hostLine.setBackgroundColor(ColorResolver.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.mtrl_high_ripple_hovered_alpha));
        }
        if (null != titleViews) {
            for (int i = 0; i < titleViews.size(); i++) {
                titleViews.get(i).applySkin();
            }
        }
    }

    public void setCommentCount(int count) {
        // Index 1 is the comment title. Handing the tag back through setPagerTag gives the title
        // view the new count.
        if (titleViews != null && titleViews.size() > 1) {
            PagerTag tag = titleViews.get(1).getPagerTag();
            tag.obj = count;
            titleViews.get(1).setPagerTag(tag);
        } else {
            // titles not created yet; applied in setPagers
            pendingCommentCount = count;
        }
    }

    @Override
    public int getLayoutId() {
        return com.muyue.tool.R.layout.movie_host_layout;
    }


    /**
     * Looks up the title scroller, the ViewPager and the divider line in the host view, so
     * refreshSkin can recolor the line.
     */
    public static class HostHeaderHolder {
        public HorizontalScrollView titleScroll;
        public ViewPager viewPager;
        public View hostLine;

        HostHeaderHolder(View view) {
            titleScroll = view.findViewById(com.muyue.tool.R.id.title_view);
            viewPager = view.findViewById(com.meishu.sdk.R.id.view_pager);
            hostLine = view.findViewById(com.muyue.tool.R.id.movie_host_line);
        }
    }
}
