package com.galvivo.base;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.core.AbsCardItemView;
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
 * A swipe-back screen with one card list (recycler_view, layout_refresh, layout_state of its
 * layout) that pages from getRequestUrl through a BaseListHelper. Subclasses find their own
 * views in initView(), turn each page into cards in parseData, and hear taps on a card in
 * onItemClick.
 */
public abstract class BaseListActivity extends SwipeActivity implements IBaseListInterface {

    /** The list's views. */
    public static class ListHolder {
        public RecyclerView recyclerView;
        public SwipeRefreshLayout refreshLayout;
        public StatefulLayout statefulLayout;
    }

    protected ListHolder mHolder;
    protected BaseListHelper mListHelper;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mHolder = new ListHolder();
        mHolder.recyclerView = findViewById(R.id.recycler_view);
        mHolder.refreshLayout = findViewById(R.id.layout_refresh);
        mHolder.statefulLayout = findViewById(R.id.layout_state);
        mListHelper = new BaseListHelper(this, mHolder.recyclerView, mHolder.refreshLayout, mHolder.statefulLayout);
        initView();
        mListHelper.setupList();
        mHolder.refreshLayout.setEnabled(isRefreshEnabled());
        refreshSkin();
    }

    /** Finds the screen's own views, before the list asks for its header. */
    protected void initView() {
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    /** The cards of a page. */
    protected abstract List<CardData> parseData(String data);

    /** A card of the list was tapped: its position among the cards and its data. */
    public void onItemClick(int position, Object data, AbsCardItemView cardItemView) {
    }

    /** The skin changed. */
    public void onSkinChanged() {
        refreshSkin();
    }

    /** Colours the screen in the current skin. */
    public void refreshSkin() {
    }

    /** The status bar in this colour, with dark icons unless the skin's mode is "light". */
    public void setStatusBarStyle(String mode, int color) {
        applyStatusBarColor(!"light".equals(mode), color);
    }

    @Override
    public void onCardEvent(int eventCode, Object data, AbsCardItemView view) {
        List<CardItem> items = mListHelper.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getData() == data) {
                onItemClick(i, data, view);
                return;
            }
        }
        onItemClick(-1, data, view);
    }

    @Override
    public void onEvent(int type, Object data, View view) {
        onCardEvent(type, data, view instanceof AbsCardItemView ? (AbsCardItemView) view : null);
    }

    @Override
    public void loadNextPage() {
        mListHelper.loadNextPage();
    }

    @Override
    public void onRefresh() {
        mListHelper.loadData(true);
    }

    @Override
    public List<CardItem> parseCards(String text) {
        List<CardData> cards = parseData(text);
        return cards == null ? null : new ArrayList<>(cards);
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public boolean isAutoLoad() {
        return true;
    }

    @Override
    public int getLoadMoreLastCount() {
        return 1;
    }

    @Override
    public Map<String, String> getRequestParams() {
        return new HashMap<>();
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
    public View getFooterView() {
        return null;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void clearData() {
        mListHelper.clearData();
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadError(int totalListSize, Throwable t) {
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mListHelper != null) {
            mListHelper.release();
        }
    }
}
