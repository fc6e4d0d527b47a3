/*
 * Shows one saved search keyword as a list card. bindViews looks up the child views and makes the
 * whole card clickable. bindData shows the KeywordHistory title and url on two lines. There is no
 * fallback when the title is empty, so the name line can be blank. A tap sends event 0 with the
 * bound KeywordHistory.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.muyue.tool.R;

import app.db.videorecord.KeywordHistory;

public class WebSearchHistoryCardImpl extends AbsCardItemView  implements View.OnClickListener{

    private SearchHistoryHolder holder;
    /**
     * Set by bindData and passed whole to the click event, so the receiver gets the stored record
     * rather than just its text.
     */
    private KeywordHistory item;

    public WebSearchHistoryCardImpl(Context context) {
        super(context);
    }

    public WebSearchHistoryCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebSearchHistoryCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_search_history_card_impl;
    }

    @Override
    protected void bindViews(View rootView) {
        holder = new SearchHistoryHolder(rootView);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItem cardItem) {
        // The cast throws ClassCastException if the card item carries anything other than a
        // KeywordHistory.
        item = (KeywordHistory) cardItem.getData();
        holder.name.setText(item.getTitle());
        holder.ext.setText(item.getUrl());
    }

    @Override
    public void onClick(View v) {
        sendEventWithData(0, item);
    }


    static class SearchHistoryHolder {
        ImageView icon;
        TextView name;
        TextView ext;
        LinearLayout content;

        SearchHistoryHolder(View view) {
            // This id comes from a different generated R class than the other lookups here.
            icon = (ImageView) view.findViewById(com.meishu.sdk.R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
            ext = (TextView) view.findViewById(R.id.tv_ext);
            content = (LinearLayout) view.findViewById(R.id.layout_content);
        }
    }
}
