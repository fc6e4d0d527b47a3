/*
 * Renders a pager tab title for the live section. The text comes from the pager tag, turns bold
 * when onPageSelected passes true, and grows as scroll progress rises.
 */
package com.galvivo.module.live;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;
import com.muyue.tool.R;

import log.DebugLog;

public class LiveTitleView extends PagerTitleView {
    private TitleViewHolder mViewHolder;
    private boolean mLastItemFlag = false;

    static class TitleViewHolder {
        TextView titleText;

        TitleViewHolder(View itemView) {
            this.titleText = itemView.findViewById(com.meishu.sdk.R.id.tv_title);
        }
    }

    public LiveTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_title_view;
    }

    @Override
    protected void initView() {
        // The holder is created here, so initView must run before onPageSelected, onScrolling or
        // onSetPagerTag touch the title.
        mViewHolder = new TitleViewHolder(this);
    }

    @Override
    public void onPageSelected(Boolean isLast, PagerTag pagerTag) {
        mViewHolder.titleText.setTypeface(isLast ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT); // 切换粗体
    }

    @Override
    public void onScrolling(float progress) {
        super.onScrolling(progress);
        float mixNum = 1.0f - progress;
        // Scale is 1 + 0.6 × progress, e.g. progress 0 gives 1.0, 0.5 gives 1.3 and 1 gives 1.6.
        mViewHolder.titleText.setScaleX(1.0f + 0.6f * progress);
        mViewHolder.titleText.setScaleY(1.0f + 0.6f * progress);
        mViewHolder.titleText.setTextColor(mixColors(0xFF000000, 0xFF000000, mixNum));
        if (getPagerTag() != null) {
            // Logs only once a pager tag is set, since its name is read.
            DebugLog.debug("LiveTitleView " + getPagerTag().name + " progress=" + progress);
        }
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        mViewHolder.titleText.setText(pagerTag.name);
    }
}
