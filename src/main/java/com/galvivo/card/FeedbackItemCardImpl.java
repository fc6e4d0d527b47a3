/*
 * Renders one feedback entry as a card with its content, tag, update time and replies, plus an
 * expand button that fetches replies on demand. bindData pulls a RespFeedback.DataBean out of the
 * CardData. It then either hides the reply list or inflates one FeedbackReplyHolder row per reply
 * into it. Tapping the expand button calls FeedbackApi.loadReplies. On success the list is written
 * into the same bean and bindData runs again on the saved CardData, so loaded replies appear
 * through the normal binding path. bindData needs the holder that initViews builds, while
 * applyThemeColors skips its work until that holder exists.
 */
package com.galvivo.card;

import a.b.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AppContext;
import app.drawable.DrawableFactory;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.request.net.data.RespFeedback;
import com.galvivo.request.utils.FeedbackApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.widgets.ToastUtil;
import com.galvivo.views.widgets.TextDrawableView;

import java.util.Date;
import java.util.List;

import app.util.NumberFormatter;
import util.ListUtils;
import utils.DateFormatter;

import skin.ColorResolver;

public class FeedbackItemCardImpl extends AbsCardItemView implements View.OnClickListener {
    private FeedbackViewHolder viewHolder;
    /**
     * Set by bindData. onClick reads its id, and the reply callback writes the loaded replies into
     * it.
     */
    private RespFeedback.DataBean feedbackBean;
    /**
     * Kept so the reply callback can rebind this same card after updating the bean.
     */
    private CardData cardItem;

    public FeedbackItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.feedback_item_card_impl;
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyThemeColors();
    }

    @Override
    protected void initViews(View view) {
        this.viewHolder = new FeedbackViewHolder(view);
        viewHolder.expandButton.setOnClickListener(this);
        // Called here because the null check inside applyThemeColors makes any call before this
        // point do nothing.
        applyThemeColors();
    }

    /**
     * Recolors the divider and expand button from ColorResolver and gives the tag a small rounded
     * background, so the card follows the current skin.
     */
    public void applyThemeColors() {
        if (viewHolder != null) {
            viewHolder.lineView.setBackgroundColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_start_padding_icon));
            viewHolder.expandButton.setDrawableColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation));
            viewHolder.tagText.setBackground(DrawableFactory.createTinyRoundedDrawable(R.color.mtrl_extended_fab_disabled_elevation));
        }
    }


    @Override
    public void bindData(CardData cardItem) {
        this.cardItem = cardItem;
        // The cast assumes this card only receives a RespFeedback.DataBean payload; any other
        // payload throws ClassCastException here.
        feedbackBean = (RespFeedback.DataBean) cardItem.getData();
        viewHolder.contentText.setText(feedbackBean.getContent());
        viewHolder.tagText.setText(feedbackBean.getTag());
        // new Date takes getUpdateTime as milliseconds since the epoch.
        viewHolder.timeText.setText(NumberFormatter.formatTime(new Date(feedbackBean.getUpdateTime())));
        // With no replies, the expand button shows only when status is 1. The reply list's top
        // margin grows to density * 32 to make room for it, otherwise it is density * 6.
        if (ListUtils.isEmpty(feedbackBean.getReply())) {
            viewHolder.replyList.setVisibility(GONE);
            viewHolder.expandButton.setVisibility(feedbackBean.getStatus() == 1 ? VISIBLE : GONE);
            setTopMargin(feedbackBean.getStatus() == 1 ? density * 32 : density * 6);
        } else {
            viewHolder.replyList.setVisibility(VISIBLE);
            viewHolder.expandButton.setVisibility(GONE);
            // Clears rows from an earlier bind, since the card is rebound after a reply load;
            // without this, replies would pile up on each rebind.
            viewHolder.replyList.removeAllViews();
            setTopMargin(density * 6);
            for (int i = 0; i < feedbackBean.getReply().size(); i++) {
                // Each reply gets a fresh holder with its own inflated row; only the row's view is
                // kept, inside replyList.
                FeedbackReplyHolder holder = new FeedbackReplyHolder();
                holder.bind(feedbackBean.getReply().get(i));
                viewHolder.replyList.addView(holder.getView());
            }
        }

    }

    /**
     * One reply row showing time and content. It is an inner class so it can use the card's
     * context for inflation.
     */
    public class FeedbackReplyHolder {
        private View rootView;
        TextView timeText;
        TextView contentText;
        private RespFeedback.DataBean replyBean;

        public FeedbackReplyHolder() {
            // With a null parent, the row root's layout attributes are not applied; addView on
            // replyList gives it default params.
            this.rootView = LayoutInflater.from(getContext()).inflate(com.muyue.tool.R.layout.feedback_item_card_reply_impl, null);
            timeText = rootView.findViewById(com.muyue.tool.R.id.tv_item_time);
            contentText = rootView.findViewById(com.muyue.tool.R.id.tv_item_content);
        }

        public void bind(RespFeedback.DataBean replyBean) {
            this.replyBean = replyBean;
            contentText.setText(replyBean.getContent());
            // Reply times go through DateFormatter.formatDate, while the card's own time uses
            // NumberFormatter.formatTime, so the two can be formatted differently.
            timeText.setText(DateFormatter.formatDate(new Date(this.replyBean.getUpdateTime())));
        }

        public View getView() {
            return rootView;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.muyue.tool.R.id.tv_btn_expend) {
            // Captured before the async call, so the callback can compare it with whatever bean is
            // bound when the response arrives.
            int feedbackId = feedbackBean.getId();
            FeedbackApi.getInstance().loadReplies(feedbackId, new RequestCallback<List<RespFeedback.DataBean>>() {
                @Override
                public void onSuccess(List<RespFeedback.DataBean> data) {
                    super.onSuccess(data);
                    // ignore replies that arrive after the card was bound to another item
                    if (feedbackId != feedbackBean.getId()) {
                        return;
                    }
                    // A null list shows the toast and leaves the bean unchanged. An empty list
                    // shows the same toast but still falls through, stores the empty list and
                    // rebinds.
                    if (data == null) {
                        ToastUtil.show("没有回复");
                        return;
                    }
                    if (data.isEmpty()) {
                        ToastUtil.show("没有回复");
                    }
                    // Writing into the bean lets bindData pick the replies up as if they had come
                    // with the original data.
                    feedbackBean.setReply(data);
                    bindData(cardItem);
                }
            });
        }
    }


    /**
     * Looks up each card view once when the layout is inflated.
     */
    static class FeedbackViewHolder {
        View lineView;
        TextView tagText;
        TextView contentText;
        TextDrawableView expandButton;
        LinearLayout replyList;
        TextView timeText;

        FeedbackViewHolder(View parentView) {
            lineView = parentView.findViewById(com.muyue.tool.R.id.feedback_item_line);
            tagText = parentView.findViewById(com.muyue.tool.R.id.tv_item_tag);
            contentText = parentView.findViewById(com.muyue.tool.R.id.tv_item_content);
            expandButton = parentView.findViewById(com.muyue.tool.R.id.tv_btn_expend);
            replyList = parentView.findViewById(com.muyue.tool.R.id.layout_list);
            timeText = parentView.findViewById(com.muyue.tool.R.id.tv_item_time);
        }
    }


    /**
     * Assumes replyList sits in a RelativeLayout, since its params are cast to that type. Setting
     * the params again makes the new top margin take effect in the next layout pass.
     */
    private void setTopMargin(int dimen) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.replyList.getLayoutParams();
        layoutParams.topMargin = dimen;
        viewHolder.replyList.setLayoutParams(layoutParams);
    }
}
