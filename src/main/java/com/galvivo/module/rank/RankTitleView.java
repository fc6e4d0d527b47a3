package com.galvivo.module.rank;

import android.content.Context;
import android.widget.TextView;

import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;
import com.muyue.tool.R;

/**
 * A tab title of the rank and room tabs: the page's name, in the selected or the normal colour.
 */
public class RankTitleView extends PagerTitleView {

    private TextView titleText;
    private int selectColor = 0xFF000000;
    private int normalColor = 0xFF888888;

    public RankTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rank_title_view;
    }

    @Override
    protected void initView() {
        titleText = findViewById(R.id.tv_title);
    }

    public void setSelectColor(int selected, int normal) {
        selectColor = selected;
        normalColor = normal;
    }

    @Override
    public void onPageSelected(Boolean selected, PagerTag tag) {
        super.onPageSelected(selected, tag);
        titleText.setTextColor(Boolean.TRUE.equals(selected) ? selectColor : normalColor);
    }

    @Override
    protected void onSetPagerTag(PagerTag tag) {
        titleText.setText(tag.name);
    }
}
