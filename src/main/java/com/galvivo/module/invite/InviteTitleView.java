/*
 * Renders one pager tab title as a name over a formatted count, and recolors both texts when its
 * page is selected or deselected.
 */
package com.galvivo.module.invite;

import app.res.R;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

import app.util.NumberFormatter;

public class InviteTitleView extends PagerTitleView {

    private ViewHolder mViewHolder;

    public InviteTitleView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // mViewHolder stays null until this runs, and both callbacks below dereference it.
        mViewHolder = new ViewHolder(this);
    }

    @Override
    public float getMeasureWidthPercent() {
        return 0.5f;
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.invite_title_view;
    }

    @Override
    public void onPageSelected(Boolean selected, PagerTag tag) {
        // selected is a boxed Boolean, so a null argument throws on unboxing.
        if (selected) {
            mViewHolder.nameView.setTextColor(getResources().getColor(R.color.design_fab_elevation));
            mViewHolder.infoView.setTextColor(getResources().getColor(R.color.design_fab_elevation));
        } else {
            mViewHolder.infoView.setTextColor(getResources().getColor(R.color.highlight_alpha_material_light));
            mViewHolder.nameView.setTextColor(getResources().getColor(R.color.highlight_alpha_material_light));
        }
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        mViewHolder.nameView.setText(pagerTag.name);
        // The tag's obj must be a String array of at least two entries whose second entry is an
        // integer; otherwise the cast, the index or the parse throws. For {"3", "12"}, 12 is
        // formatted and followed by 人.
        String[] infoArr = (String[]) pagerTag.obj;
        int count = Integer.parseInt(infoArr[1]);
        mViewHolder.infoView.setText(NumberFormatter.formatCount(count) + "人");
    }

    static class ViewHolder {
        TextView infoView;
        TextView nameView;

        ViewHolder(View mContentView) {
            infoView = mContentView.findViewById(com.muyue.tool.R.id.tv_info);
            nameView = mContentView.findViewById(com.muyue.tool.R.id.tv_name);
        }
    }
}
