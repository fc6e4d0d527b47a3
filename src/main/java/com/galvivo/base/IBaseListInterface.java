/*
 * Contract for a list screen: the implementer answers configuration queries and receives
 * callbacks. The queries cover caching, paging, load-more, the request URL, parameters and
 * headers, the request type, page parameter names, page size, parsing of the response text into
 * CardItem objects, the card factory, header and footer views and the layout manager. The
 * callbacks cover the start, failure and end of loading, and clearing the data. onCardBound has an
 * empty default, so implementers override it only when needed.
 */
package com.galvivo.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;

import java.util.List;
import java.util.Map;

import event.BaseEventListener;

/**
 * Also inherits card-event, pull-to-refresh and generic event listeners, so every implementer must
 * supply onCardEvent, onRefresh and onEvent as well.
 */
public interface IBaseListInterface extends RecyclerListAdapter.OnCardEventListener, SwipeRefreshLayout.OnRefreshListener, BaseEventListener {

    /** A card of the list was bound to the item at this position. */
    default void onCardBound(int position, Object data, AbsCardItemView view) {
    }

    /**
     * List数据缓存
     */
    boolean isCacheEnabled();

    /**
     * 是否支持分页
     */
    boolean isPagingEnabled();

    /**
     * 是否加载更多
     */
    boolean isLoadMoreEnabled();

    /**
     * 是否初始化自动加载数据
     */
    boolean isAutoLoad();

    /**
     * 加载更多动画显示阈值
     */
    int getLoadMoreLastCount();

    /**
     * 请求URL
     */
    String getRequestUrl();

    /**
     * 请求参数
     */
    Map<String, String> getRequestParams();

    /**
     * 请求参数带头部
     */
    Map<String, String> getHeaderParams();

    /**
     * 接口请求方式
     */
    BaseListHelper.RequestType getRequestType();

    /**
     * 请求页数参数名称
     */
    String[] getPageParamsNames();

    /**
     * 每页加载个数
     */
    int getPageSize();

    /**
     * 请求数据解析
     */
    List<CardItem> parseCards(final String text);

    /**
     * 创建卡片工厂
     */
    CardFactory getCardFactory();

    /**
     * 列表底部View
     */
    View getFooterView();

    /**
     * 获取列表头部View
     */
    View getHeaderView();

    /**
     * 获取列表LayoutManager
     */
    RecyclerView.LayoutManager getLayoutManager();

    /**
     * 清空显示的内容
     */
    void clearData();

    /**
     * 列表开始加载数据
     */
    void onLoadStart();

    /**
     * 列表请求数据失败
     */
    void onLoadError(final int totalListSize, Throwable t);

    /**
     * 载入完毕
     */
    void onLoadFinished();
}
