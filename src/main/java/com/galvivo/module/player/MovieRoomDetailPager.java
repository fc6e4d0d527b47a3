/*
 * Shows a drama detail pager: a lazily inflated header with info, tag, episode and extra cards
 * plus a feed ad sits above a three-column grid of recommended dramas. Each page requests 9 items
 * from the recommend endpoint, using the session's movieId as id. parseData turns the response's
 * list into cards of type 801, which the shared card factory builds. The header is built on the
 * first getHeaderView call, and hideOwnerOnlyCards works on that header, so it must be called
 * afterwards.
 */
package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.card.MovieExtraCardImpl;
import com.galvivo.card.MovieRoomInfoCardImpl;
import com.galvivo.card.MovieTagsCardImpl;
import com.galvivo.module.player.episode_pager.EpisodeListLayout;
import com.galvivo.request.net.data.BaseResp;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.RespDrama;
import com.galvivo.request.utils.RequestInitializer;
import com.galvivo.views.DetailTopScrollTextView;
import com.galvivo.views.view_pager.PagerListLayout;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tab.CardFactoryProvider;

import ads.MaxAdsManager;

import session.AppSession;

public class MovieRoomDetailPager extends PagerListLayout
{
    /**
     * Holds the drama for getMovieId, whose data must be a DramaBean.
     */
    private CardItem          item;
    private View              headerRoot;
    private HeaderHolder      headerHolder;
    /**
     * Caches the header's child views; it is created once, together with headerRoot.
     */
    class HeaderHolder
    {
        MovieRoomInfoCardImpl infoCard;
        MovieTagsCardImpl tagsCard;
        EpisodeListLayout episodeList;
        MovieExtraCardImpl extraCard;
        ViewGroup adContainer;
        TextView titleView;

        HeaderHolder(View layout)
        {
            infoCard = layout.findViewById(R.id.movie_info_card);
            tagsCard = layout.findViewById(R.id.movie_tag_card);
            episodeList = layout.findViewById(R.id.movie_episode_card);
            extraCard = layout.findViewById(R.id.movie_extra_card);
            adContainer = layout.findViewById(R.id.ad_feed_content);
            titleView = layout.findViewById(com.meishu.sdk.R.id.tv_title);
            // Building the holder also shows the feed ad in adContainer; the cast requires the
            // pager's context to be an Activity, or construction throws ClassCastException.
            MaxAdsManager.getInstance().showPlayPageFeedAd((Activity) getContext(), adContainer);
        }

    }

    private String getMovieId()
    {
        // String concatenation turns the numeric id into text, e.g. 42 gives "42"; item must be
        // set and must hold a DramaBean, or this throws.
        return  "" + ((DramaBean) item.getData()).getId();
    }
    @Override
    public int getLayoutId()
    {
        return R.layout.movie_detail_pager;
    }

    public boolean isLoadEnabled()
    {
        return true;
    }

    @Override
    public void onLoadFinished()
    {

    }

    @Override
    public boolean isRefreshEnabled()
    {
        return false;
    }

    @Override
    public void initView()
    {
        // Nested scrolling is turned off so the list does not pass nested scroll events to an
        // enclosing scrolling parent.
        layoutHolder.recyclerView.setNestedScrollingEnabled(false);

        DetailTopScrollTextView textView = findViewById(R.id.top_tip_view);
        // The top tip view is given the list so it can follow its scrolling.
        textView.setRecyclerView(layoutHolder.recyclerView);
    }
    public void hideOwnerOnlyCards()
    {
        // Only non-owners are affected: the source list and its title inside the info card, and
        // the whole episode card, are set to GONE. Owners see no change, and a call never makes
        // these views visible again. headerRoot must already exist.
        if(!AppSession.getInstance().isOwner())
        {
            headerRoot.findViewById(R.id.movie_info_card).findViewById(R.id.source_recycler_view).setVisibility(GONE);
            headerRoot.findViewById(R.id.movie_info_card).findViewById(R.id.tv_source_title).setVisibility(GONE);
            headerRoot.findViewById(R.id.movie_episode_card).setVisibility(GONE);
        }
    }
    public MovieRoomDetailPager(Context context)
    {
        super(context);
    }

    public MovieRoomDetailPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MovieRoomDetailPager(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getRequestUrl()
    {
        return "api/ex/v3/security/drama/recommend";
    }

    @Override
    public int getPageSize()
    {
        // Nine results fill three full rows of the three-column grid (9 / 3 = 3).
        return 9;
    }

    public boolean isSwipeEnabled()
    {
        return false;
    }

    @Override
    public Map<String, String> getRequestParams()
    {
        // A new map is built on each call, so no parameter carries over between requests.
        Map<String, String> params = new HashMap<>();
        // The id comes from the session's current drama, not from item. The session drama must be
        // set before the first request.
        params.put("id",  AppSession.getInstance().movieId);

        return params;
    }

    @Override
    public List<CardItem> parseData(String rawData)
    {
        List<CardItem> data = new ArrayList<>();
        RespDrama.Page page = new BaseResp(rawData).getData(RespDrama.Page.class, true);
        // A null page or a null list yields an empty list rather than an error; each drama becomes
        // one card of type 801 with no extra data.
        if (page != null && page.getList() != null) {
            for (DramaBean drama : page.getList()) {
                data.add(new CardItem(801, drama));
            }
        }
        return data;
    }

    @Override
    public CardFactory getCardFactory()
    {
        return CardFactoryProvider.getInstance();
    }

    @Override
    public View getHeaderView()
    {
        return getHeaderLayout();
    }

    public View getHeaderLayout()
    {
        // The header is built only on the first call; later calls return the same view and holder.
        if (this.headerRoot == null)
        {
            // 顶部信息、标签、剧集、广告
            headerRoot = LayoutInflater.from(getContext()).inflate(R.layout.movie_room_detail_pager_header, null);
            headerHolder = new HeaderHolder(headerRoot);
        }
        return headerRoot;
    }
    @Override
    public Map<String, String> getHeaderParams()
    {
        // Uses the same headers as the app's shared request setup.
        return RequestInitializer.instance.getHeaders();
    }
    @Override
    public RecyclerView.LayoutManager getLayoutManager()
    {
        // Three spans per row, matching the page size of 9.
        return new GridLayoutManager(getContext(), 3);
    }

}
