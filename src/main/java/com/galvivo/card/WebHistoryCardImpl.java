/*
 * Shows one browsing-history entry as a list card and reports taps on it back through
 * sendEventWithData. bindViews looks up the child views once and routes clicks on both the close
 * icon and the whole card to onClick. bindData then stores the DanmuPresenter and fills the name
 * and url lines. onClick tells the two click sources apart by view id.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.meishu.sdk.R;

import app.db.videorecord.DanmuPresenter;

import app.video.history.HistoryManager;

public class WebHistoryCardImpl extends AbsCardItemView implements View.OnClickListener {

    /**
     * Created in bindViews, which has to run before bindData writes text into its views.
     */
    private HistoryHolder holder;
    /**
     * Set by bindData and read by onClick, so a card has to be bound before a tap is handled.
     */
    private DanmuPresenter item;

    public WebHistoryCardImpl(Context context) {
        super(context);
    }

    public WebHistoryCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHistoryCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.web_history_card_impl;
    }

    @Override
    protected void bindViews(View rootView) {
        holder = new HistoryHolder(rootView);
        holder.close.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItem cardItem) {
        // The cast throws ClassCastException if the card item carries anything other than a
        // DanmuPresenter.
        item = (DanmuPresenter) cardItem.getData();
        holder.name.setText(item.getTitle());
        // Fall back to the url when there is no title
        if (TextUtils.isEmpty(item.getTitle())) {
            holder.name.setText(item.getUrl());
        }
        holder.ext.setText(item.getUrl());
    }

    @Override
    public void onClick(View v) {
        // Only the close icon has this id, so every other tap, including one on the card itself,
        // takes the else branch.
        if (v.getId() == R.id.iv_close) {
            // The history entry is removed by url before the event is sent. Event 1 carries no
            // data, so the receiver cannot tell which entry was removed.
            HistoryManager.delete(item.getUrl());
            sendEventWithData(1, null);
        } else {
            sendEventWithData(0, item);
        }
    }

    static class HistoryHolder {
        ImageView icon;
        TextView name;
        TextView ext;
        LinearLayout content;
        ImageView close;

        HistoryHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(com.muyue.tool.R.id.tv_name);
            ext = (TextView) view.findViewById(com.muyue.tool.R.id.tv_ext);
            content = (LinearLayout) view.findViewById(com.muyue.tool.R.id.layout_content);
            close = (ImageView) view.findViewById(R.id.iv_close);
        }
    }
}
