/*
 * Shows one hot-search keyword as a tappable card. bindData takes the keyword string from the card
 * item and displays it. A tap anywhere on the card sends event 0 with that same keyword through
 * sendEventWithData.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.muyue.tool.R;

public class WebHotSearchCardImpl extends AbsCardItemView implements View.OnClickListener {

    private HotSearchHolder holder;
    /**
     * Kept from bindData so onClick can send the keyword without reading it back from the
     * TextView.
     */
    private String keyword;

    public WebHotSearchCardImpl(Context context) {
        super(context);
    }

    public WebHotSearchCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHotSearchCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_hot_search_cardimpl;
    }

    @Override
    protected void bindViews(View rootView) {
        holder = new HotSearchHolder(rootView);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItem cardItem) {
        // The cast throws ClassCastException if the card item's data is not a String.
        keyword = (String) cardItem.getData();
        holder.text.setText(keyword);
    }

    @Override
    public void onClick(View v) {
        // The keyword is null if this runs before any bindData.
        sendEventWithData(0, keyword);
    }

    static class HotSearchHolder {
        TextView text;

        HotSearchHolder(View view) {
            text = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
