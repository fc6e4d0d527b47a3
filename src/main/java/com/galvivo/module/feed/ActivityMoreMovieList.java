/*
 * Shows a fixed grid of drama cards for one section that the caller passes in, without parsing any
 * response. startWithSection puts the SectionsCardInfo into the intent under "data", and initData
 * reads it back and closes the screen when the section or its vod list is missing. initViews turns
 * each DramaBean into a CardData whose type depends on the section's card style, then hands the
 * whole list to the base class's data loader. getLayoutManager picks the column count from the
 * same card style. applySkin recolors the back icon, title, background and divider line once the
 * views exist.
 */
package com.galvivo.module.feed;

import a.b.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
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
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.SectionsCardInfo;
import com.galvivo.views.StatefulLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.tab.CardFactoryProvider;

import app.core.AppContext;
import app.drawable.DrawableFactory;
import app.core.SpanConfig;
import drawable.ViewClickListener;

import skin.ColorResolver;

public class ActivityMoreMovieList extends SwipeListActivity {
    private MovieListViews views;
    /**
     * Set in initData from the intent extra; initViews and getLayoutManager both read its card
     * style.
     */
    private SectionsCardInfo cardInfo;

    public static void startWithSection(Context context, SectionsCardInfo cardInfo) {
        Intent intent = new Intent(context, ActivityMoreMovieList.class);
        // The key "data" must match the one initData reads back, and the section travels as a
        // Serializable extra.
        intent.putExtra("data", cardInfo);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        views = new MovieListViews(this);
        // If no section was delivered, no cards are set and only the back button is wired.
        if (cardInfo != null){
            views.titleView.setText(cardInfo.getSectionName());
            List<CardData> mData = new ArrayList<>();
            for (DramaBean vm : cardInfo.getVodList()) {
                // card type chosen by the section's card style
                int layoutId =800;
                // Styles 1, 4 and 6 give 39, style 2 gives 40, and styles 3, 5 and 7 give 41. Any
                // other value, such as 0 or 8, keeps 800. For example, style 5 gives every card in
                // the section type 41.
                if (cardInfo.getCardStyle() ==1){
                    layoutId = 39;
                }else if(cardInfo.getCardStyle() ==2){
                    layoutId = 40;
                }else if(cardInfo.getCardStyle() ==3){
                    layoutId = 41;
                }else if(cardInfo.getCardStyle() ==4){
                    layoutId = 39;
                }else if(cardInfo.getCardStyle() ==5){
                    layoutId = 41;
                }else if(cardInfo.getCardStyle() ==6){
                    layoutId = 39;
                }else if(cardInfo.getCardStyle() ==7) {
                    layoutId = 41;
                }
                CardData cardData = new CardData(layoutId, vm);
                mData.add(cardData);
            }
            // All cards come from the section already held in memory, so the full list is passed
            // to the loader in one call.
            vDataLoader.setDataList(mData, true);
        }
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
        // Reads the section back under the same "data" key that startWithSection writes.
        cardInfo = (SectionsCardInfo) getIntent().getSerializableExtra("data");
        // A missing section or a null vod list closes the screen.
        if (cardInfo == null || cardInfo.getVodList() == null) {
            finish();
        }
    }

    @Override
    public void applySkin() {
        super.applySkin();
        // views is null until initViews runs, so recoloring is skipped if applySkin is called
        // before that.
        if (views != null) {
            views.backImage.getDrawable().setColorFilter(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_icon_size), PorterDuff.Mode.SRC_IN);
            views.titleView.setTextColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_icon_size));
            DrawableFactory.applyBackground(views.movieLayout, com.muyue.tool.R.id.skin_default_page_bg_gradient_switch, R.color.mtrl_extended_fab_min_height, com.muyue.tool.R.id.skin_default_page_bg_gradient_direction, R.color.mtrl_extended_fab_start_padding, R.color.mtrl_extended_fab_min_width);
            views.lineView.setBackgroundColor(ColorResolver.getInstance().getColor(AppContext.getContext(),R.color.mtrl_extended_fab_start_padding_icon));
        }
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Three columns by default and two for styles 2, 3, 5 and 7. This base number goes to
        // SpanConfig.getSpanCount, which gives the final column count.
        int span = 3;
        if (cardInfo.getCardStyle() == 2 || cardInfo.getCardStyle() == 3|| cardInfo.getCardStyle() == 5|| cardInfo.getCardStyle() == 7){
            span = 2;
        }
        return new GridLayoutManager(getBaseContext(), SpanConfig.getInstance().getSpanCount(span));
    }


    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public boolean isFooterEnabled() {
        return false;
    }

    /**
     * Cards come from the intent rather than from a response, so nothing is parsed here.
     */
    @Override
    public List<CardData> parseResponse(String response) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return com.muyue.tool.R.layout.activity_more_movie_list;
    }

    @Override
    public String getRequestUrl() {
        return "";
    }

    @Override
    public Map<String, String> getRequestParams() {
        return null;
    }

    /**
     * Looks up the views of the layout from getLayoutId, so it must be built after that layout is
     * inflated; otherwise findViewById returns null for each id.
     */
    class MovieListViews {
        LinearLayout backLayout;
        TextView titleView;
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        StatefulLayout stateLayout;
        View lineView;
        RelativeLayout movieLayout;
        ImageView backImage;
        MovieListViews(SwipeListActivity activity) {
            this.backLayout = (LinearLayout) activity.findViewById(com.muyue.tool.R.id.layout_back);
            this.titleView = (TextView) activity.findViewById(com.meishu.sdk.R.id.tv_title);
            this.recyclerView = (RecyclerView) activity.findViewById(com.meishu.sdk.R.id.recycler_view);
            this.refreshLayout = (SwipeRefreshLayout) activity.findViewById(com.muyue.tool.R.id.layout_refresh);
            this.stateLayout = (StatefulLayout) activity.findViewById(com.muyue.tool.R.id.layout_state);
            this.movieLayout = (RelativeLayout) activity.findViewById(com.muyue.tool.R.id.more_movie_layout);
            this.backImage = (ImageView) activity.findViewById(com.muyue.tool.R.id.image_back);
            this.lineView = activity.findViewById(com.muyue.tool.R.id.view_line);

        }
    }
}
