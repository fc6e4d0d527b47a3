/*
 * Tab title for the dynamic card pager. It binds its name TextView when initialised, shows the
 * PagerTag's name, and switches colour and scale when its page is selected or left.
 */
package com.galvivo.views.dynamic_card;

import app.res.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

import utils.FailureWrapper;

public class DynamicCardTitleView extends PagerTitleView  {
    static class TitleViewHolder {
        TextView nameText;
        TitleViewHolder(View rootView) {
            nameText = rootView.findViewById(com.muyue.tool.R.id.tv_name);
        }
    }
    public DynamicCardTitleView(Context context) {
        super(context);
    }

    private TitleViewHolder mViewHolder;

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.dynamic_card_title_view;
    }

    @Override
    protected void initView() {
        mViewHolder = new TitleViewHolder(this);
        // Child clipping is turned off on this view, when it is a ViewGroup, through the
        // FailureWrapper.runSafely helper.
        FailureWrapper.runSafely(this, v -> {
            if (v instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) v;
                viewGroup.setClipChildren(false);
                viewGroup.setClipChildren(false);
            }
        });
    }

    @Override
    public void onPageSelected(Boolean isSelected, PagerTag pagerTag) {
        // isSelected is unboxed here, so it must not be null. A selected tab is full size. An
        // unselected one is drawn at 87.5%, so 16 sp text looks like 14 sp.
        if (isSelected) {
            mViewHolder.nameText.setTextColor(getResources().getColor(R.color.design_fab_elevation));
            mViewHolder.nameText.setScaleX(1);
            mViewHolder.nameText.setScaleY(1);
        }else {
            mViewHolder.nameText.setTextColor(getResources().getColor(R.color.hint_pressed_alpha_material_light));
            mViewHolder.nameText.setScaleX(0.875f);
            mViewHolder.nameText.setScaleY(0.875f);
        }
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        mViewHolder.nameText.setText(pagerTag.name);
    }
}
