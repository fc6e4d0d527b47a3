package com.galvivo.base;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.views.StatefulLayout;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list of a swipe-back list screen: it runs a BaseListHelper over the screen's recycler_view,
 * layout_refresh and layout_state, pages from the screen's URL, or shows the cards the screen
 * hands over (setDataList, loadFromJson).
 */
public class ListDataLoader extends SimpleBaseListInterfaceImpl {

    private final SwipeListHost host;
    private final BaseListHelper helper;

    public ListDataLoader(SwipeListHost host, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout,
                          StatefulLayout statefulLayout) {
        this.host = host;
        helper = new BaseListHelper(this, recyclerView, refreshLayout, statefulLayout);
    }

    /** The loader of a page inflated from layout_base_list. */
    public static ListDataLoader forBaseList(SwipeListHost host, View root) {
        return new ListDataLoader(host, root.findViewById(R.id.recyclerView), root.findViewById(R.id.refreshLayout),
                root.findViewById(R.id.statefulLayout));
    }

    public BaseListHelper getHelper() {
        return helper;
    }

    /** Sets the list up; with a page URL, page 1 is requested. */
    public void start() {
        helper.setupList();
    }

    /** Shows these cards: the whole list on a refresh, else added after the shown ones. */
    public void setDataList(List<CardData> list, boolean isRefresh) {
        helper.renderData(list == null ? null : new ArrayList<CardItem>(list), isRefresh);
    }

    /** Shows the cards the screen reads from this JSON. */
    public void loadFromJson(String json, boolean isRefresh) {
        helper.renderEncodedData(json, isRefresh);
    }

    @Override
    public List<CardItem> parseCards(String text) {
        if (text == null) {
            return null;
        }
        try {
            List<CardData> cards = host.parseResponse(text);
            return cards == null ? null : new ArrayList<CardItem>(cards);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public boolean isCacheEnabled() {
        return !TextUtils.isEmpty(host.getRequestUrl());
    }

    @Override
    public boolean isPagingEnabled() {
        return host.isPagingEnabled();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return host.isFooterEnabled();
    }

    @Override
    public boolean isAutoLoad() {
        return host.isPagingEnabled();
    }

    @Override
    public int getLoadMoreLastCount() {
        return host.isPagingEnabled() ? 1 : -1;
    }

    @Override
    public String getRequestUrl() {
        return host.getRequestUrl();
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = host.getRequestParams();
        return params == null ? new HashMap<>() : params;
    }

    @Override
    public Map<String, String> getHeaderParams() {
        return new HashMap<>();
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_NET;
    }

    @Override
    public String[] getPageParamsNames() {
        return new String[]{"page", "pagesize"};
    }

    @Override
    public int getPageSize() {
        return BaseListHelper.defaultPageSize;
    }

    @Override
    public CardFactory getCardFactory() {
        return host.getCardFactory();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return host.getLayoutManager();
    }

    @Override
    public void clearData() {
        helper.clearData();
    }

    @Override
    public void onLoadFinished() {
        host.onLoadFinished();
    }

    @Override
    public void onLoadError(int totalListSize, Throwable t) {
        helper.renderData(null, true);
    }
}
