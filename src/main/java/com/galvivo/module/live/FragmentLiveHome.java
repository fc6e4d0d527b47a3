/*
 * Shows the live room list as a grid, topped by a header that holds dynamic cards. parseItems
 * turns each room in the JSON response into a card item. getHeaderView inflates the header once
 * and caches it, initCards loads its cards at most once, and onRefresh reloads the header's
 * refreshable children and then the cards.
 */
package com.galvivo.module.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.card.LiveRoomDynamicCardWrapImpl;
import com.galvivo.request.net.data.RespRoomWrapper;
import com.galvivo.views.fragment.PagerListFragment;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.List;

import app.drawable.Refreshable;
import app.core.SpanConfig;

import layout.JsonUtils;
import util.ListUtils;

import app.tab.CardFactoryProvider;

public class FragmentLiveHome extends PagerListFragment {
    /**
     * Guards initCards so that repeat calls do not reload the cards.
     */
    private boolean cardsInited = false;
    private ViewGroup cardContainer;
    private LiveRoomDynamicCardWrapImpl cardsView;

    @Override
    public List<CardItem> parseItems(String response) {
        RespRoomWrapper respWrapper = JsonUtils.getInstance().fromJson(response, RespRoomWrapper.class);
        List<CardItem> modelItems = new ArrayList<>();
        // When ListUtils reports the data empty, the method returns an empty list rather than
        // failing.
        if (!ListUtils.isEmpty(respWrapper.getData())) {
            for (int i = 0; i < respWrapper.getData().size(); ++i) {
                // Each room becomes one card tagged with the constant 45, in response order.
                modelItems.add(new CardItem(45, respWrapper.getData().get(i)));
            }
        }
        return modelItems;
    }

    @Override
    public void initCards() {
        if (cardsInited) {
            return;
        }
        // Depends on getHeaderView having already inflated cardContainer.
        cardsView = cardContainer.findViewById(R.id.layout_cards);
        cardsView.loadData();
        cardsInited = true;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.getInstance();
    }

    @Override
    public View getHeaderView() {
        if (cardContainer == null) {
            // Inflated with no parent and cached, so later calls return the same header view.
            cardContainer = ((ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_live_room_header, null));
            cardsView = cardContainer.findViewById(R.id.layout_cards);
        }
        return cardContainer;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), SpanConfig.getInstance().getSpanCount());
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // 刷新头部
        if (cardContainer != null) {
            // Only the header's direct children that implement Refreshable are refreshed; views
            // nested deeper are not reached.
            for (int i = 0; i < cardContainer.getChildCount(); ++i) {
                if (cardContainer.getChildAt(i) instanceof Refreshable) {
                    ((Refreshable) cardContainer.getChildAt(i)).onRefresh();
                }
            }
        }
        // Needs the header built first, since cardsView is only assigned after inflation.
        cardsView.loadData();
    }

    @Override
    public String getRequestUrl() {
        return "/api/live/getList.do";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_room;
    }
}
