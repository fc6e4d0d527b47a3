/*
 * Abstract view that hosts a helper-driven list: once its root view is ready it finds the
 * recycler, refresh and stateful views, builds a BaseListHelper with itself as callback, copies
 * getPbRequest into it and calls setupList. Subclasses must supply the card factory, layout
 * manager and request URL; the other callback methods return defaults such as caching on with no
 * cached content, paging on, scroll-triggered load-more off and the shared default page size.
 * Detaching cancels requests, and card events go to an optional listener.
 */
package com.galvivo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.base.model.proto.ApiResultProto.ApiResult;
import com.google.protobuf.InvalidProtocolBufferException;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.views.StatefulLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用列表，提供网络刷新、滑动分页功能 注意：子类必须实现{@link #getCardFactory}
 */
public abstract class BaseListLayout extends BaseLayout
    implements
    IBaseListInterfaceV2 {

  protected ListViews views;
  public BaseListHelper helper;

  public BaseListLayout(Context context) {
    super(context);
  }

  public BaseListLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void loadNextPage() {
  }

  @Override
  public boolean isLoadMoreEnabled() {
    return true;
  }

  @Override
  public boolean isAutoLoad() {
    return false;
  }

  @Override
  public void onLoadStart() {
  }

  /**
   * 默认返回：{@link R.id#recyclerView}
   */
  public int getRecyclerViewLayout() {
    return R.id.recyclerView;
  }

  @Override
  public int getLayoutId() {
    return R.layout.layout_base_list;
  }

  @Override
  public abstract CardFactory getCardFactory();

  @Override
  public String getCacheKey() {
    // An empty string makes setupList skip the cache and request page 1 from the network.
    return "";
  }

  @Override
  public View getFooterView() {
    return null;
  }

  @Override
  public abstract RecyclerView.LayoutManager getLayoutManager();

  @Override
  public int getLoadMoreLastCount() {
    // With -1 the helper's scroll listener never loads a page, although load-more stays enabled so
    // the footer and listener are still attached.
    return -1; // 禁用加载更多
  }

  @Override
  public Map<String, String> getHeaderParams() {
    return new HashMap<>();
  }

  @Override
  public View getHeaderView() {
    return null;
  }

  @Override
  public void onLoadError(int pageIndex, Throwable t) {
  }

  @Override
  public String[] getPageParamsNames() {
    // Matches the helper's own fallback names.
    return new String[]{"page", "pagesize",};
  }

  @Override
  public int getPageSize() {
    return BaseListHelper.defaultPageSize;
  }

  @Override
  public Map<String, String> getRequestParams() {
    return new HashMap<>();
  }

  @Override
  public BaseListHelper.RequestType getRequestType() {
    return BaseListHelper.RequestType.REQUEST_NET;
  }

  @Override
  public abstract String getRequestUrl();

  @Override
  public void onLoadFinished() {
  }

  @Override
  public List<CardItem> parseApiResult(ApiResult result)
      throws InvalidProtocolBufferException {
    // Unless overridden, every proto response renders as an empty list, which shows the empty
    // view.
    return Collections.emptyList();
  }

  @Override
  public void onRefresh() {
  }

  @Override
  protected void onViewReady(View root) {
    // The views are looked up under this layout itself, not under the root argument.
    views = new ListViews(this);
    helper = new BaseListHelper(this, views.recyclerView,
        views.refreshLayout, views.statefulLayout);
    // Must be set before setupList, since setupList may start the first request.
    helper.pbRequest = getPbRequest();
    helper.setupList(); // 请在此之前修改helper的属性
    clearData();
  }

  public boolean getPbRequest() {
    return false;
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
  protected void onDetachedFromWindow() {
    // helper is null when the view was never made ready, so the check avoids a
    // NullPointerException.
    if (helper != null) {
      helper.release();
    }
    super.onDetachedFromWindow();
  }

  public static class ListViews {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public StatefulLayout statefulLayout;

    /**
     * findViewById returns null for a missing id, and the casts throw ClassCastException if an id
     * points at another view type.
     */
    ListViews(View root) {
      this.recyclerView = (RecyclerView) root
          .findViewById(R.id.recyclerView);
      this.refreshLayout = (SwipeRefreshLayout) root
          .findViewById(R.id.refreshLayout);
      this.statefulLayout = (StatefulLayout) root
          .findViewById(R.id.statefulLayout);
    }
  }

  private CardEventListener cardEventListener;

  public void setOnCardEventListener(
      CardEventListener cardEventListener) {
    this.cardEventListener = cardEventListener;
  }

  public interface CardEventListener {

    void onCardEvent(int eventCode, Object data);
  }

  @Override
  public void onCardEvent(int eventCode, Object obj, AbsCardItemView view) {
    // Without a listener the event is dropped; the item view argument is not passed on.
    if (cardEventListener != null) {
      cardEventListener.onCardEvent(eventCode, obj);
    }
  }
}
