package com.galvivo.module.rank;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.base.ListDataLoader;
import com.galvivo.base.SwipeListHost;
import com.galvivo.views.fragment.PagerFragment;
import com.galvivo.request.utils.DramaConverter;
import com.muyue.tool.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.SpanConfig;
import app.tab.CardFactoryProvider;

/**
 * One ranking list of the rank tab; its tag holds the ranking's id. The ranking's dramas come
 * page by page from the drama list, in the ranking's order, as portrait movie cards (type 39).
 */
public class FragmentRankingPagerList extends PagerFragment implements SwipeListHost {

    private ListDataLoader loader;

    public static FragmentRankingPagerList newInstance() {
        return new FragmentRankingPagerList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_base_list;
    }

    @Override
    protected void initView() {
        loader = ListDataLoader.forBaseList(this, getContentView());
        loader.start();
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), SpanConfig.getInstance().getSpanCount(3));
    }

    @Override
    public List<CardData> parseResponse(String response) {
        return DramaConverter.toCards(response, 39);
    }

    @Override
    public String getRequestUrl() {
        return "/api/v3/drama/list?brief=false";
    }

    /** The ranking's id. */
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("rankId", String.valueOf(pagerTag == null ? 0 : pagerTag.obj));
        return params;
    }
}
