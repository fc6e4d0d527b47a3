package com.galvivo.module.personal;

import android.content.Context;
import android.widget.TextView;

import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;
import com.muyue.tool.R;

/**
 * Tab title of a feedback page: the tag's name, bold when its page is shown.
 */
public class FeedbackTitleView extends PagerTitleView {

    private TextView nameView;

    public FeedbackTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feedback_title_view;
    }

    @Override
    protected void initView() {
        nameView = findViewById(R.id.tv_name);
    }

    @Override
    protected void onSetPagerTag(PagerTag tag) {
        nameView.setText(tag.name);
    }

    @Override
    public void onPageSelected(Boolean selected, PagerTag tag) {
        super.onPageSelected(selected, tag);
        nameView.getPaint().setFakeBoldText(Boolean.TRUE.equals(selected));
        nameView.invalidate();
    }
}
