/*
 * Builds the home feed's hot-actors section from the "config.index.actors" config object instead
 * of from bound CardData. onViewCreated loads the config once, hides the whole card when it is
 * missing or disabled, and fills the grid through onRefresh. Each refresh adds one item card per
 * actor, up to a cap, followed by a "查看更多" card.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.module.feed.ActivityTagsAndActors;
import com.galvivo.request.net.data.ConfigIndexModels;
import com.muyue.tool.R;

import app.config.ConfigManager;

import app.drawable.Refreshable;

public class FeedIndexActorsCardImpl extends AbsCardItemView implements View.OnClickListener, Refreshable {

    static class FeedActorsHolder {
        TextView titleView;
        TextView moreView;
        LinearLayout gridLayout;

        FeedActorsHolder(View itemView) {
            titleView = itemView.findViewById(com.meishu.sdk.R.id.tv_title);
            moreView = itemView.findViewById(R.id.tv_more);
            gridLayout = itemView.findViewById(R.id.grid_layout);
        }
    }

    private FeedActorsHolder holder;
    private ConfigIndexModels models;

    public FeedIndexActorsCardImpl(Context context) {
        super(context);
    }

    public FeedIndexActorsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexActorsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_actors_card_impl;
    }

    @Override
    protected void onViewCreated(View itemView) {
        holder = new FeedActorsHolder(itemView);
        holder.moreView.setOnClickListener(this);
        // Read only here; later onRefresh calls reuse this object, so a config change shows up
        // only in a newly created card.
        models = ConfigManager.getInstance().getObject("config.index.actors", ConfigIndexModels.class, null);
        if (models != null && models.isEnable()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

        holder.titleView.setText("热门演员");

        onRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_more) {
            ActivityTagsAndActors.startWithType(getContext(), 0);
        }
    }

    /**
     * Empty because all content comes from the config loaded in onViewCreated.
     */
    @Override
    public void bindData(CardData data) {

    }

    @Override
    public void onRefresh() {
        // With no config, a refresh leaves whatever the grid already holds.
        if (models == null) {
            return;
        }
        // Each call fills the grid anew.
        holder.gridLayout.removeAllViews();
        for (int index = 0; index < models.getList().size(); index++) {
            // The break comes only once index reaches 11, so indexes 0 to 10 are shown: a list of
            // 15 actors yields 11 actor cards plus the more card.
            if (index > 10) {
                break;
            }
            FeedIndexActorsItemCardImpl card = new FeedIndexActorsItemCardImpl(getContext());
            holder.gridLayout.addView(card);
            card.bindData(new CardData(models.getList().get(index)));
        }
        FeedIndexActorsItemCardImpl card = new FeedIndexActorsItemCardImpl(getContext());
        ConfigIndexModels.TagListBean bean = new ConfigIndexModels.TagListBean();
        bean.setResId(base.res.R.style.Base_ThemeOverlay_Material3_Dialog);
        bean.setName("查看更多");
        // Type -1 marks this card for FeedIndexActorsItemCardImpl.onClick, which then opens the
        // actor list, the same screen as tv_more.
        bean.setType(-1);
        card.bindData(new CardData(bean));
        holder.gridLayout.addView(card);
    }
}
