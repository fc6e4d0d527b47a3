/*
 * Shows a paged grid of dramas for one topic, fetched from the drama list endpoint with the
 * topic's vod ids as a request parameter. A caller either passes the topic bean itself through
 * startWithTopic, or a config key plus topic name through startWithConfigKey. initData then takes
 * the ids from the bean, or looks the topic up by name in the ConfigIndexTopics stored under that
 * key. getRequestParams adds those ids to each request, and parseResponse maps each returned drama
 * to a card whose type follows the topic's style. getLayoutManager also picks the column count
 * from that style.
 */
package com.galvivo.module.feed;

import a.b.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.galvivo.base.SwipeListActivity;
import com.galvivo.request.net.data.ConfigIndexTopics;
import com.galvivo.request.net.data.RespDrama;
import com.galvivo.request.utils.TabConfigUtils;
import com.galvivo.views.StatefulLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tab.CardFactoryProvider;

import app.config.ConfigManager;

import app.core.AppContext;
import app.drawable.DrawableFactory;
import app.core.SpanConfig;
import drawable.ViewClickListener;

import layout.JsonUtils;

import skin.ColorResolver;

public class ActivityTopicMovieList extends SwipeListActivity {
    private TopicViews views;
    /**
     * Replaced in initData by the "topicName" extra, which is null when the extra is absent.
     */
    private String topicName = "";
    private ConfigIndexTopics topics;
    private ConfigIndexTopics.TopicListBean topicBean;
    /**
     * The topic's list string, sent as the vodIds request parameter.
     */
    private String vodIds;
    /**
     * Set only when the screen is launched through startWithConfigKey; otherwise it is null.
     */
    private String configKey;

    public static void startWithTopic(Context context, ConfigIndexTopics.TopicListBean topic, String topicName) {
        Intent intent = new Intent(context, ActivityTopicMovieList.class);
        intent.putExtra("topicName", topicName);
        // The bean goes in as a Serializable extra and is read back in initData under "topicList";
        // topicName travels with it for the title.
        intent.putExtra("topicList", topic);
        context.startActivity(intent);
    }

    public static void startWithConfigKey(Context context, String configKey, String topicName) {
        Intent intent = new Intent(context, ActivityTopicMovieList.class);
        intent.putExtra("topicName", topicName);
        // No topic bean is put here, so initData falls back to finding the topic by name under
        // configKey.
        intent.putExtra("configKey", configKey);
        context.startActivity(intent);
    }

    @Override
    public List<CardData> parseResponse(String response) {
        List<CardData> mData = new ArrayList<>();
        RespDrama respDrama = JsonUtils.getInstance().fromJson(response, RespDrama.class);
        // A null response, data or list yields an empty list rather than null.
        if(respDrama!=null && respDrama.getData()!=null && respDrama.getData().getList()!=null){
            for (int i = 0; i < respDrama.getData().getList().size(); i++) {
                // card type chosen by the topic's style
                int layoutId =800;
                // These checks are not chained with else, but at most one matches because each
                // tests a different style. Styles 0, 3 and 5 give 39, style 1 gives 40, and styles
                // 2, 4 and 6 give 41; any other style keeps 800. For example, style 4 gives 41.
                // This relies on topicBean having been set by initData.
                if (topicBean.getStyle() ==0){
                    layoutId = 39;
                }if (topicBean.getStyle() ==1){
                    layoutId = 40;
                }if (topicBean.getStyle() ==2){
                    layoutId = 41;
                }if (topicBean.getStyle() ==3){
                    layoutId = 39;
                }if (topicBean.getStyle() ==4){
                    layoutId = 41;
                }if (topicBean.getStyle() ==5){
                    layoutId = 39;
                }if (topicBean.getStyle() ==6){
                    layoutId = 41;
                }
                CardData cardData = new CardData(layoutId, respDrama.getData().getList().get(i));
                mData.add(cardData);
            }
        }
        return mData;
    }

    @Override
    public void initViews() {
        views = new TopicViews(this);
        views.titleView.setText(topicName);
        views.backLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        topicName = getIntent().getStringExtra("topicName");
        configKey = getIntent().getStringExtra("configKey");
        // getSerializableExtra returns null when the screen was launched through
        // startWithConfigKey.
        topicBean = (ConfigIndexTopics.TopicListBean) getIntent().getSerializableExtra("topicList");
        if (topicBean == null) {
            // Takes the first topic whose name equals topicName, and TextUtils.equals also counts
            // two nulls as equal. If no name matches, topicBean and vodIds stay null.
            topics = ConfigManager.getInstance().getObject(configKey, ConfigIndexTopics.class, null);
            for (int i = 0; i < topics.getTopicList().size(); i++) {
                if (TextUtils.equals(topics.getTopicList().get(i).getName(), topicName)) {
                    vodIds = topics.getTopicList().get(i).getList();
                    topicBean = topics.getTopicList().get(i);
                    break;
                }
            }
            // Returns early so the bean-based assignment below is skipped; vodIds was already set
            // in the loop when a topic matched.
            return;
        }
        vodIds = topicBean.getList();
    }

    @Override
    public void applySkin() {
        super.applySkin();
        if (views != null) {
            views.backImage.getDrawable().setColorFilter(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_icon_size), PorterDuff.Mode.SRC_IN);
            views.titleView.setTextColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_icon_size));
            DrawableFactory.applyBackground(views.topicLayout, com.muyue.tool.R.id.skin_default_page_bg_gradient_switch, R.color.mtrl_extended_fab_min_height, com.muyue.tool.R.id.skin_default_page_bg_gradient_direction, R.color.mtrl_extended_fab_start_padding, R.color.mtrl_extended_fab_min_width);
            views.dividerView.setBackgroundColor(ColorResolver.getInstance().getColor(AppContext.getContext(),R.color.mtrl_extended_fab_start_padding_icon));
        }
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        int span = 3;
        // Styles 1, 2, 4 and 6 use base 2, and styles 0, 3 and 5 keep 3. Any other style uses 2 on
        // tablets and 3 otherwise. SpanConfig.getSpanCount turns this base into the final column
        // count; for example, style 7 on a tablet passes 2.
        switch (topicBean.getStyle()) {
            case 1:
            case 2:
            case 4:
            case 6:
                span = 2;
                break;
            case 0:
            case 3:
            case 5:
             break;
            default:
                if (TabConfigUtils.isTablet()) {
                    span = 2;
                }
                break;

        }
        return new GridLayoutManager(getBaseContext(), SpanConfig.getInstance().getSpanCount(span));
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Starts from the base class's parameters, or from a new map when that returns null, then
        // adds vodIds, even if vodIds is null.
        Map<String, String> params = super.getRequestParams();
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("vodIds", vodIds);
        return params;
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public boolean isFooterEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return com.muyue.tool.R.layout.activity_topic_movie_list;
    }

    @Override
    public String getRequestUrl() {
        // A relative path with brief=false fixed in it; vodIds is added separately through
        // getRequestParams.
        return "/api/v3/drama/list?brief=false";
    }

    /**
     * Holds the views of the layout from getLayoutId and must be built after that layout is
     * inflated, or findViewById returns null.
     */
    class TopicViews {
        LinearLayout backLayout;
        TextView titleView;
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        StatefulLayout stateLayout;
        View dividerView;
        ImageView backImage;
        RelativeLayout topicLayout;
        TopicViews(SwipeListActivity activity) {
            this.backLayout = (LinearLayout) activity.findViewById(com.muyue.tool.R.id.layout_back);
            this.titleView = (TextView) activity.findViewById(com.meishu.sdk.R.id.tv_title);
            this.recyclerView = (RecyclerView) activity.findViewById(com.meishu.sdk.R.id.recycler_view);
            this.refreshLayout = (SwipeRefreshLayout) activity.findViewById(com.muyue.tool.R.id.layout_refresh);
            this.stateLayout = (StatefulLayout) activity.findViewById(com.muyue.tool.R.id.layout_state);
            this.dividerView = activity.findViewById(com.muyue.tool.R.id.view_divider);
            this.backImage = (ImageView) activity.findViewById(com.muyue.tool.R.id.img_back);
            this.topicLayout = (RelativeLayout) activity.findViewById(com.muyue.tool.R.id.topic_movie_layout);

        }
    }
}
