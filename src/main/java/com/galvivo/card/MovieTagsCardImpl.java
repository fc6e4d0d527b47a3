package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.request.net.data.DramaBean;

/**
 * A drama's tags under its info: its state (remark) and its release date.
 */
public class MovieTagsCardImpl extends AbsCardItemView {

    private LinearLayout tagsLayout;

    public MovieTagsCardImpl(Context context) {
        super(context);
    }

    public MovieTagsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.movie_tags_card_impl;
    }

    @Override
    protected void initViews(View view) {
        tagsLayout = view.findViewById(com.muyue.tool.R.id.layout_tags);
    }

    @Override
    public void bind(CardData data) {
        DramaBean drama = (DramaBean) data.data;
        tagsLayout.removeAllViews();
        for (String tag : new String[]{drama.getRemark(), drama.getVodPubdate()}) {
            if (!TextUtils.isEmpty(tag)) {
                TextView tagView = new TextView(getContext());
                tagView.setText(tag);
                tagView.setPadding(0, 0, Math.round(12 * getResources().getDisplayMetrics().density), 0);
                tagsLayout.addView(tagView);
            }
        }
        setVisibility(tagsLayout.getChildCount() == 0 ? GONE : VISIBLE);
    }
}
