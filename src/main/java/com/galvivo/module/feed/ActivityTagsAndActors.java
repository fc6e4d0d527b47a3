/*
 * Shows a grid of either actors or tags, built from JSON kept in the app configuration.
 * startWithType passes the choice as the "type" extra. initViews reads that choice, sets the
 * title, reads both config strings and gives the matching one to the data loader's loadFromJson.
 * parseResponse turns such JSON into one card per list entry, with the card type fixed by type.
 * The header, footer and paging are turned off, and SpanConfig sets the column count.
 */
package com.galvivo.module.feed;

import a.b.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.base.SwipeListFragmentActivity;
import com.galvivo.request.net.data.ConfigIndexModels;
import com.galvivo.views.StatefulLayout;

import java.util.ArrayList;
import java.util.List;

import app.tab.CardFactoryProvider;

import app.config.ConfigManager;

import app.core.AppContext;
import app.drawable.DrawableFactory;
import app.core.SpanConfig;
import drawable.ViewClickListener;

import layout.JsonUtils;

import skin.ColorResolver;

public class ActivityTagsAndActors extends SwipeListFragmentActivity {
    private TagsViews views;
    // 0 shows actors, anything else shows tags
    private int type = 0;
    /**
     * Filled in initViews from config.index.actors and config.index.tags; each is null when its
     * config key has no value.
     */
    private String actorsKey;
    private String tagsKey;

    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, ActivityTagsAndActors.class);
        // initViews reads this back with 0 as the default, so a launch without the extra shows
        // actors.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public List<CardData> parseResponse(String response) {
        List<CardData> list = new ArrayList<>();
        // Expects the response to parse into a ConfigIndexModels with a present list; each list
        // entry becomes exactly one card.
        ConfigIndexModels configIndexModels = JsonUtils.getInstance().fromJson(response, ConfigIndexModels.class);
        for (int i = 0; i < configIndexModels.getList().size(); i++) {
            // Actors (type 0) get card type 37 and every other type gets 38. For example, type 1
            // with five entries gives five cards of type 38.
            list.add(new CardData(type == 0 ? 37 : 38, configIndexModels.getList().get(i)));
        }
        return list;
    }

    @Override
    public void initViews() {
        views = new TagsViews(this);
        // type must be set before any JSON is parsed, because parseResponse uses it to pick the
        // card type, so it is read here ahead of loadFromJson.
        type = getIntent().getIntExtra("type", 0);
        views.titleView.setText(type == 0 ? "热门演员列表" : "热门频道列表");
        actorsKey = ConfigManager.getInstance().getString("config.index.actors", null);
        tagsKey = ConfigManager.getInstance().getString("config.index.tags", null);
        views.backLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        // Both keys are read, but only the one matching type is loaded; a null config value is
        // passed on as it is.
        vDataLoader.loadFromJson(type == 0 ? actorsKey : tagsKey, true);
    }

    @Override
    public void applySkin() {
        super.applySkin();
        // views stays null until initViews runs, so skin changes before that are skipped.
        if (views != null) {
            views.backImage.getDrawable().setColorFilter(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_icon_size), PorterDuff.Mode.SRC_IN);
            views.titleView.setTextColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_icon_size));
            DrawableFactory.applyBackground(views.actorsLayout, com.muyue.tool.R.id.skin_default_page_bg_gradient_switch, R.color.mtrl_extended_fab_min_height, com.muyue.tool.R.id.skin_default_page_bg_gradient_direction, R.color.mtrl_extended_fab_start_padding, R.color.mtrl_extended_fab_min_width);
            views.dividerView.setBackgroundColor(ColorResolver.getInstance().getColor(AppContext.getContext(),R.color.mtrl_extended_fab_start_padding_icon));
        }
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The column count comes from SpanConfig's tag span, not from any card style.
        return new GridLayoutManager(getBaseContext(), SpanConfig.getInstance().getTagSpanCount());
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }


    @Override
    public boolean isHeaderEnabled() {
        return false;
    }

    @Override
    public boolean isFooterEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return com.muyue.tool.R.layout.activity_tags_and_actors;
    }

    @Override
    public String getRequestUrl() {
        // No URL is given because the list comes from the config JSON loaded in initViews.
        return null;
    }

    /**
     * Holds the views of the layout from getLayoutId and must be created after that layout is
     * inflated, or the lookups return null.
     */
    class TagsViews {
        LinearLayout backLayout;
        TextView titleView;
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        StatefulLayout stateLayout;
        RelativeLayout actorsLayout;
        View dividerView;
        ImageView backImage;
        TagsViews(Activity activity) {
            this.backLayout = (LinearLayout) activity.findViewById(com.muyue.tool.R.id.layout_back);
            this.titleView = (TextView) activity.findViewById(com.meishu.sdk.R.id.tv_title);
            this.recyclerView = (RecyclerView) activity.findViewById(com.meishu.sdk.R.id.recycler_view);
            this.refreshLayout = (SwipeRefreshLayout) activity.findViewById(com.muyue.tool.R.id.layout_refresh);
            this.stateLayout = (StatefulLayout) activity.findViewById(com.muyue.tool.R.id.layout_state);
            this.dividerView = activity.findViewById(com.muyue.tool.R.id.view_divider);
            this.backImage = (ImageView) activity.findViewById(com.muyue.tool.R.id.img_back);
            this.actorsLayout = (RelativeLayout) activity.findViewById(com.muyue.tool.R.id.tags_actors_layout);

        }
    }
}
