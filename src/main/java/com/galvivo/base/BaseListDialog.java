package com.galvivo.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.AbsStatefulLayout;
import com.muyue.tool.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.DensityUtil;

/**
 * A dialog with one card list (recycler_view, layout_refresh and layout_state of its layout) run
 * by a BaseListHelper. The list is set up before initViews()/initView(), so the header and the
 * adapter exist there. With auto-load on, the first page is the chat-room list (request URL "-",
 * read as a Base64 ChatRoomPage by parseRoomList); a dialog that fills its own list turns
 * auto-load off and renders its cards through mListHelper.
 */
public abstract class BaseListDialog extends Dialog implements IBaseListInterface {

    /** The list's views. */
    public static class ListHolder {
        public RecyclerView recyclerView;
        public SwipeRefreshLayout refreshLayout;
        public StatefulLayout statefulLayout;
    }

    protected ListHolder listHolder;
    protected BaseListHelper mListHelper;
    /** Pixels per dp. */
    protected int mUnitSize;

    public BaseListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mUnitSize = DensityUtil.dpToPx(1.0F);
        listHolder = new ListHolder();
        listHolder.recyclerView = findViewById(R.id.recycler_view);
        listHolder.refreshLayout = findViewById(R.id.layout_refresh);
        listHolder.statefulLayout = findViewById(R.id.layout_state);
        mListHelper = new BaseListHelper(this, listHolder.recyclerView, listHolder.refreshLayout,
                listHolder.statefulLayout);
        mListHelper.pbRequest = true;
        mListHelper.setupList();
        listHolder.refreshLayout.setEnabled(isPagingEnabled() && isRefreshEnabled());
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mListHelper.release();
    }

    public abstract int getLayoutId();

    /** Finds the dialog's own views, once the list is set up. */
    public void initViews() {
        initView();
    }

    public void initView() {
    }

    public boolean isRefreshEnabled() {
        return true;
    }

    public boolean isAutoLoadEnabled() {
        return true;
    }

    /** Without the empty view, an empty list still shows the content (and the header). */
    public boolean isEmptyViewEnabled() {
        return true;
    }

    /** Whether the cards' events reach onCardAction/onItemAction. */
    public boolean isCardEnabled() {
        return true;
    }

    /** The cards of a text the list loaded; null when it can't be read. */
    public List<CardItem> parseListData(String data) {
        return parseRoomList(data);
    }

    public List<CardItem> parseRoomList(String data) {
        return null;
    }

    public void onCardAction(int actionType, Object action, AbsCardItemView itemView) {
        onItemAction(actionType, action, itemView);
    }

    public void onItemAction(int action, Object tag, AbsCardItemView cardItemView) {
    }

    @Override
    public void onCardEvent(int eventCode, Object data, AbsCardItemView view) {
        if (isCardEnabled()) {
            onCardAction(eventCode, data, view);
        }
    }

    @Override
    public void onEvent(int type, Object data, View view) {
        onCardEvent(type, data, view instanceof AbsCardItemView ? (AbsCardItemView) view : null);
    }

    @Override
    public List<CardItem> parseCards(String text) {
        return parseListData(text);
    }

    @Override
    public boolean isCacheEnabled() {
        // setupList requests the first page only for a cached list.
        return isAutoLoadEnabled();
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return isPagingEnabled();
    }

    @Override
    public boolean isAutoLoad() {
        return isAutoLoadEnabled();
    }

    @Override
    public int getLoadMoreLastCount() {
        return isPagingEnabled() ? 1 : -1;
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
    public void clearData() {
        mListHelper.clearData();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadError(int totalListSize, Throwable t) {
    }

    @Override
    public void onLoadFinished() {
        if (!isEmptyViewEnabled() && listHolder.statefulLayout.getState() == AbsStatefulLayout.State.EMPTY) {
            listHolder.statefulLayout.showContent();
        }
    }
}
