package com.galvivo.views.view_pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.base.model.proto.ApiResultProto.ApiResult;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.BaseListLayout;
import com.galvivo.base.IBaseListInterface;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerItem;
import com.galvivo.views.fragment.PagerTag;
import com.google.protobuf.InvalidProtocolBufferException;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A page of a PagerHostLayout: a card list (BaseListLayout on BaseListHelper) over the layout's
 * "recyclerView" inside "refreshLayout" inside "statefulLayout". JSON pages are read by parseData,
 * protobuf ones (URLs with "proto") by parseProtoData. Page 1 loads by itself only when isAutoLoad
 * (at once, or on the first show when isLazyLoad); otherwise the page loads it through listHelper.
 */
public abstract class PagerListLayout extends BaseListLayout implements PagerItem {

    // Set in onViewReady, which BaseLayout's constructor runs: no field here has an initializer.
    public ListHelper listHelper;
    public StatusHolder statusHolder;
    public LayoutHolder layoutHolder;
    private PagerTag pagerTag;
    private boolean loaded;

    public PagerListLayout(Context context) {
        super(context);
    }

    public PagerListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onViewReady(View root) {
        layoutHolder = new LayoutHolder(root);
        statusHolder = new StatusHolder(root);
        listHelper = new ListHelper(this, layoutHolder.recyclerView, layoutHolder.refreshLayout, statusHolder.statusView);
        helper = listHelper;
        initView();
        listHelper.setupList();
        layoutHolder.refreshLayout.setEnabled(isRefreshEnabled());
        if (isAutoLoad() && !isLazyLoad()) {
            loadFirstPage();
        }
    }

    private void loadFirstPage() {
        loaded = true;
        listHelper.loadData(1, true);
    }

    /** Finds the page's own views, after the list's views are found and before the list is set up. */
    public void initView() {
    }

    /** The cards of a JSON page (or of the text handed to listHelper.loadData); null when unreadable. */
    public List<? extends CardItem> parseData(String data) {
        return Collections.emptyList();
    }

    /** The cards of a protobuf page. */
    public List<CardItem> parseProtoData(ApiResult result) throws InvalidProtocolBufferException {
        return Collections.emptyList();
    }

    @Override
    public List<CardItem> parseCards(String text) {
        List<? extends CardItem> cards = parseData(text);
        return cards == null ? null : new ArrayList<>(cards);
    }

    @Override
    public List<CardItem> parseApiResult(ApiResult result) throws InvalidProtocolBufferException {
        return parseProtoData(result);
    }

    /** Whether the server answers JSON; the helper tells by the URL ("proto"). */
    public boolean isJsonResponse() {
        return true;
    }

    /** With isAutoLoad: page 1 waits until the page is first shown. */
    public boolean isLazyLoad() {
        return false;
    }

    public boolean isPagingDisabled() {
        return false;
    }

    @Override
    public boolean isPagingEnabled() {
        return !isPagingDisabled();
    }

    /** Whether a pull reloads page 1. */
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void onLoadError(int page, Throwable t) {
        statusHolder.statusView.showError(v -> listHelper.loadData(1, true));
    }

    @Override
    public void clearData() {
        listHelper.clearData();
    }

    @Override
    public void onEvent() {
    }

    public PagerTag getLayoutTag() {
        return pagerTag;
    }

    public void setPagerTag(PagerTag tag) {
        pagerTag = tag;
    }

    @Override
    public PagerTag getPagerTag() {
        return getLayoutTag();
    }

    /** The host tells the page whether it is the one shown. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && !loaded && isAutoLoad() && isLazyLoad()) {
            loadFirstPage();
        }
    }

    /** The view the host shows for this page. */
    public View getLayout() {
        return this;
    }

    /** BaseListHelper with the calls the pages make. */
    public static class ListHelper extends BaseListHelper {

        private boolean cacheEnabled;

        public ListHelper(IBaseListInterface callback, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout,
                          StatefulLayout statefulLayout) {
            super(callback, recyclerView, refreshLayout, statefulLayout);
        }

        /** Whether the page keeps what the server answers (off until the page turns it on). */
        @Override
        public boolean isCacheEnabled() {
            return cacheEnabled;
        }

        public void setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
        }

        /** Whether the page being read was asked for as a refresh (page 1 again). */
        public boolean isRefreshing() {
            return refresh;
        }

        /** Asks the server for this page. */
        public void loadData(int page, boolean isRefresh) {
            requestPage(page, isRefresh);
        }

        /** Shows the cards the page reads from this text, without a request. */
        public void loadData(String data, boolean isRefresh) {
            renderEncodedData(data, isRefresh);
        }
    }

    public static class StatusHolder {
        public StatefulLayout statusView;

        StatusHolder(View root) {
            statusView = root.findViewById(R.id.statefulLayout);
        }
    }

    public static class LayoutHolder {
        public RecyclerView recyclerView;
        public SwipeRefreshLayout refreshLayout;

        LayoutHolder(View root) {
            recyclerView = root.findViewById(R.id.recyclerView);
            refreshLayout = root.findViewById(R.id.refreshLayout);
        }
    }
}
