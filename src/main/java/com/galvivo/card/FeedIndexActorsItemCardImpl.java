/*
 * Shows one actor tile with an image and a name, built and bound by FeedIndexActorsCardImpl. A tap
 * on the tile either opens the full actor list, for the special type -1 card, or opens the filter
 * screen searching for this actor's name.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.module.ActivityFilter;
import com.galvivo.module.feed.ActivityTagsAndActors;
import com.galvivo.request.net.data.ConfigIndexModels;
import com.muyue.tool.R;

import java.util.HashMap;
import java.util.Map;

import app.core.ImageHelper;

public class FeedIndexActorsItemCardImpl extends AbsCardItemView implements View.OnClickListener {

    ImageView thumb;
    TextView nameView;

    /**
     * Set by bindData; onClick reads its type and name, so the card must be bound before it can be
     * tapped.
     */
    private ConfigIndexModels.TagListBean tag;

    public FeedIndexActorsItemCardImpl(Context context) {
        super(context);
    }

    public FeedIndexActorsItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexActorsItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_index_actors_card_item;
    }

    @Override
    protected void onViewCreated(View itemView) {
        thumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardData data) {
        this.tag = (ConfigIndexModels.TagListBean) data.data;
        // With a cover, padding is cleared and the cover loads with the default icon as fallback;
        // without one, the default icon is inset by 10 * density per side (30 at density 3).
        if (tag.getCover() != null) {
            thumb.setPadding(0, 0, 0, 0);
            ImageHelper.loadImageWithResId(thumb, tag.getCover(), R.drawable.user_icon_default);
        } else {
            // Only this branch sets a scale type; the cover branch leaves it as it is.
            thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            thumb.setPadding(10 * density, 10 * density, 10 * density, 10 * density);
            ImageHelper.loadImageRes(thumb, R.drawable.user_icon_default);
        }
        nameView.setText(tag.getName());
    }

    @Override
    public void onClick(View v) {
        if (tag.getType() == -1) {
            ActivityTagsAndActors.startWithType(getContext(), 0);
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The actor's name goes under the key searchActor, and 4 is passed to ActivityFilter.start
        // as given.
        map.put("searchActor", tag.getName());
        ActivityFilter.start(getContext(), 4, map);
    }
}
