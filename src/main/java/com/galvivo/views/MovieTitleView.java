/*
 * A pager tab title that measures to half the width of its grandparent view and recolours its text
 * as pages scroll. initView reads the selected and unselected colours from SkinManager, and
 * applySkin reads them again. onScrolling passes 1 minus the leave fraction to mixColors between
 * those colours, and onPageSelected calls it with 1 or 0. The tag's obj is cast to int, and when
 * it is not zero a formatted time is added after the name.
 */
package com.galvivo.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;
import com.muyue.tool.R;

import app.core.AppContext;
import layout.TimeUtils;
import skin.SkinManager;

public class MovieTitleView extends PagerTitleView {

    private ViewHolder mViewHolder;
    private boolean mLastItemFlag = false;
    private int mSelectColor;
    private int mUnselectColor;

    public MovieTitleView(Context context) {
        super(context);
    }

    @Override
    public void applySkin(){
        super.applySkin();
        mSelectColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_focous_text_color);
        mUnselectColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_sub_text_color);
        // The mix fraction is always 1 here, whatever the current selection.
        mViewHolder.titleText.setTextColor(mixColors(mUnselectColor, mSelectColor, 1.0f));
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(this);
        mSelectColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_focous_text_color);
        mUnselectColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_sub_text_color);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.movie_title_view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The grandparent must already be measured; halving its width lets two titles share one
        // row.
        int with = ((View) getParent().getParent()).getMeasuredWidth();
        super.onMeasure(MeasureSpec.makeMeasureSpec(with/2, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    public void onPageSelected(Boolean pos, PagerTag tag) {
        if(pos){
            onScrolling(1.0f);
        }else{
            onScrolling(0.0f);
        }
    }

    @Override
    public void onScrolling(float leaveP) {
        super.onScrolling(leaveP);
        mViewHolder.titleText.setTextColor(mixColors(mUnselectColor, mSelectColor, 1.0f - leaveP));
    }

    @Override
    protected void onSetPagerTag(PagerTag tag) {
        // tag.obj must hold an Integer for this cast; 0 shows the name alone.
        if ((int) tag.obj == 0) {
            mViewHolder.titleText.setText(tag.name);
        } else {
            mViewHolder.titleText.setText(tag.name + " " + TimeUtils.format((int)tag.obj));
        }
    }
    static class ViewHolder {
        TextView titleText;

        ViewHolder(View rootView) {
            // Looks up the title TextView by the tv_title id in the inflated layout.
            this.titleText = rootView.findViewById(com.meishu.sdk.R.id.tv_title);
        }
    }
}
