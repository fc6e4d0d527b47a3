package com.galvivo.views.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.ListDataLoader;
import com.galvivo.base.SwipeListHost;
import com.muyue.tool.R;

import java.util.List;

/**
 * A page of a pager host that is one card list: page by page from getRequestUrl, each answer
 * turned into cards by parseItems, below an optional header; a pull reloads it. The layout holds
 * the list's recyclerView, refreshLayout and statefulLayout.
 */
public abstract class PagerListFragment extends PagerFragment implements SwipeListHost {

    protected ListDataLoader loader;

    /** The cards of one answer of getRequestUrl. */
    public abstract List<CardItem> parseItems(String response);

    @Override
    public abstract CardFactory getCardFactory();

    @Override
    public abstract RecyclerView.LayoutManager getLayoutManager();

    /** A view above the cards; none by default. */
    public View getHeaderView() {
        return null;
    }

    /** Runs once the list is set up, its header made. */
    public void initCards() {
    }

    /** After each page is shown. */
    public void onLoadComplete() {
    }

    /** After a pull has reloaded the list. */
    public void onRefresh() {
    }

    /** The cards come from parseItems. */
    @Override
    public List<CardData> parseResponse(String response) {
        return null;
    }

    @Override
    protected void initView() {
        loader = new ListDataLoader(this, getContentView().findViewById(R.id.recyclerView),
                getContentView().findViewById(R.id.refreshLayout), getContentView().findViewById(R.id.statefulLayout)) {
            @Override
            public List<CardItem> parseCards(String text) {
                try {
                    return text == null ? null : parseItems(text);
                } catch (RuntimeException e) {
                    return null;
                }
            }

            @Override
            public View getHeaderView() {
                return PagerListFragment.this.getHeaderView();
            }

            @Override
            public void onLoadFinished() {
                onLoadComplete();
            }

            @Override
            public void onRefresh() {
                PagerListFragment.this.onRefresh();
            }
        };
        loader.start();
        initCards();
    }
}
