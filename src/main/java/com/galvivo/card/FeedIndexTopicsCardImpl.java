/*
 * Home-feed card that shows one recommended topic with its name, description, item count and
 * cover; tapping the card opens that topic's movie list. bindData casts the card data to a topic
 * bean and keeps it for onClick, so a click needs a bind first.
 */
package com.galvivo.card;

import com.muyue.tool.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.module.feed.ActivityTopicMovieList;
import com.galvivo.request.net.data.ConfigIndexTopics;
import com.galvivo.views.widgets.RectRelativeLayout;

import app.core.SpanConfig;
import app.glide.ImageLoader;

/**
 * 首页推荐专辑
 */

public class FeedIndexTopicsCardImpl extends AbsCardItemView implements View.OnClickListener {

  private TopicViewHolder holder;
  private ConfigIndexTopics.TopicListBean topic;

  public FeedIndexTopicsCardImpl(Context context) {
    super(context);
  }

  public FeedIndexTopicsCardImpl(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FeedIndexTopicsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected int getLayoutId() {
    return R.layout.feed_index_topics_card_impl;
  }

  @Override protected void initViews(View view) {
    holder = new TopicViewHolder(view);
    // The whole card is the click target, not a single child view.
    this.setOnClickListener(this);
  }

  @Override public void bindData(CardData data) {
    this.topic = (ConfigIndexTopics.TopicListBean) data.getData();
    holder.nameView.setText(topic.getName());
    holder.desView.setText(topic.getDes());
    // The count is the number of comma-separated entries in the list string, e.g. "12,40,7" shows
    // "3部"; a null or empty string shows blank text.
    if (!TextUtils.isEmpty(topic.getList())) {
      holder.countView.setText(topic.getList().split(",").length + "部");
    } else {
      holder.countView.setText("");
    }
    // The cover loads with a placeholder taken from a dimension resource.
    ImageLoader.loadWithPlaceholder(holder.cover, topic.getCover(), resources.support.R.dimen.fastscroll_margin);

    // The name is enlarged to 20sp only when large text is on; otherwise the layout's text size
    // stays.
    if (SpanConfig.getInstance().isLargeText()) {
      holder.nameView.setTextSize(20);
    }
  }

  @Override public void onClick(View v) {
    // Sets the topic's style to -1 on the stored bean before passing it to the topic movie list
    // with its name as the title.
    topic.setStyle(-1);
    ActivityTopicMovieList.startWithTopic(getContext(), topic, topic.getName());
  }

  static class TopicViewHolder {
    ImageView cover;
    RectRelativeLayout wrapper;
    TextView nameView;
    TextView desView;
    TextView countView;

    TopicViewHolder(View root) {
      cover = (ImageView) root.findViewById(R.id.iv_thumb);
      wrapper = (RectRelativeLayout) root.findViewById(R.id.layout_wrapper);
      nameView = (TextView) root.findViewById(R.id.tv_name);
      desView = (TextView) root.findViewById(R.id.tv_des);
      countView = (TextView) root.findViewById(com.meishu.sdk.R.id.tv_count);
    }
  }
}
