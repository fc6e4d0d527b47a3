/*
 * Drives a paged RecyclerView list with pull-to-refresh and scroll-triggered next-page loading,
 * taking nearly every decision (URL, parameters, page size, card parsing, header, footer, layout
 * manager) from the callback passed in. setupList must run first: it builds the adapter and
 * listeners, then either renders a cached string or requests page 1. Each requestPage cancels the
 * previous request and picks one of three transports: a chat-room protobuf body when pbRequest is
 * set, a proto POST when the URL contains "proto", otherwise the JSON API. Every success funnels
 * into renderData, which updates pageIndex, noMore, the footer load state and the stateful layout.
 * The fields refresh, pageIndex and requestingNet are shared state read again by the asynchronous
 * handlers.
 */
package com.galvivo.base;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.base.model.proto.ApiResultProto.ApiResult;
import com.base.model.proto.ChatRoomProto;
import com.google.protobuf.InvalidProtocolBufferException;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.engineer.AppLog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.AbsStatefulLayout;

import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.ApiClient;
import net.ResponseCallback;
import net.RxSchedulers;

import io.reactivex.disposables.Disposable;

import app.core.DanmuObserver;

import log.DebugLog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.reactivestreams.Subscription;

import params.ParamEncoder;

/**
 * 1\列表展示
 * 2\下拉刷新
 * 3\加载下一页
 */
public class BaseListHelper implements
    IBaseListInterface {

  /**
   * Chooses getAltProtoApi over getProtoApi in requestProtoPage; it is read per request, so set it
   * before the request it should affect.
   */
  public boolean protoMode; // proto请求时选择使用的接口
  /**
   * When true, requestPage skips the URL-based transport choice and posts a ChatRoomReq instead;
   * BaseListLayout copies it from getPbRequest before calling setupList.
   */
  public boolean pbRequest;

  /**
   * Static and mutable, so changing it changes the page size of every list that uses
   * BaseListLayout's default getPageSize.
   */
  public static int defaultPageSize = 20;

  public RecyclerView recyclerView;
  public SwipeRefreshLayout refreshLayout;
  public StatefulLayout statefulLayout;
  public RecyclerView.LayoutManager layoutManager;
  public RecyclerListAdapter adapter;
  public IBaseListInterface callback;

  /**
   * Stored by the JSON observer's onSubscribe so cancelRequest can cancel that path.
   */
  private Subscription subscription;

  /**
   * Disposable of the latest proto or chat-room request; each new request overwrites it after
   * cancelRequest has disposed the previous one.
   */
  private Disposable pendingRequest;

  /**
   * The pull-to-refresh timeout posted by onRefresh; renderData removes and clears it once data
   * arrives so it does not fire afterwards.
   */
  private Runnable timeoutTask;

  /**
   * Set true only when setupList starts a network load, and cleared on every success and in
   * onLoadError; callers read it through isRequestingNet.
   */
  private boolean requestingNet; // 是否正在从网络加载数据

  /**
   * Starts at 1; requestPage overwrites it with the requested page and renderData increments it
   * after a refresh or a full next page, so after page 1 renders it holds 2, the page loadNextPage
   * will ask for.
   */
  private int pageIndex = 1; // 当前请求的页面

  /**
   * Set by renderData when a next page returns fewer than getPageSize items; loadNextPage returns
   * early while it is true, and a refresh clears it.
   */
  private boolean noMore; // 下一页不满一页，没有更多了

  /**
   * The JSON and proto success handlers read this field when the response arrives instead of
   * capturing it at request time; the chat-room handler uses its own isRefresh argument.
   */
  public boolean refresh = true; // 标记当前是否是刷新

  /**
   * Combined with refresh in getShouldSnapToFirst.
   */
  private boolean snapToFirst = true;

  /**
   * 当前RecyclerView展现的列表数据类型
   */
  public enum RequestType {
    /**
     * setupList starts a load only for REQUEST_NET; with REQUEST_LOCAL it leaves the progress view
     * showing until the caller renders data itself.
     */
    REQUEST_NET, // 在线下载数据
    REQUEST_LOCAL, // 本地数据
  }

  /**
   * Only stores the references; nothing is wired or requested until setupList.
   */
  public BaseListHelper(IBaseListInterface callback, RecyclerView recyclerView,
      SwipeRefreshLayout refreshLayout, StatefulLayout statefulLayout) {
    this.recyclerView = recyclerView;
    this.callback = callback;
    this.refreshLayout = refreshLayout;
    this.statefulLayout = statefulLayout;
  }

  /**
   * 是否是proto请求的url
   */
  private boolean isProtoUrl() {
    // A null URL makes contains throw, which lands here and sends the request down the JSON path.
    try {
      return getRequestUrl().contains("proto");
    } catch (Exception e) {
      return false;
    }
  }

  private void requestJsonPage(String url, Map<String, String> params) {
    // The raw response text goes through renderEncodedData, so callback.parseCards receives the
    // server string as it came.
    ApiClient.getJsonApi()
        .request(url, getHeaderParams(), params)
        .compose(RxSchedulers.applyStringSchedulers())
        .subscribe(new DanmuObserver<String>(callback) {
          @Override
          public boolean onFailure(Throwable e) {
            super.onFailure(e);
            // Reports the field pageIndex, which requestPage set to the page that was asked for.
            onLoadError(pageIndex, e);
            return true;
          }

          @Override
          public void onSuccess(String result) throws Throwable {
            // Renders before clearing requestingNet, and jumps to the top only when this load was
            // a refresh.
            renderEncodedData(result, refresh);
            setRequestingNet(false);
            if (refresh) {
              recyclerView.scrollToPosition(0);
            }
          }

          @Override
          public void onSubscribe(Subscription s) {
            super.onSubscribe(s);
            subscription = s;
          }
        });
  }

  private void requestProtoPage(String url, Map<String, String> params) {
    // The parameter map is encoded into one string and wrapped as the request body; the same body
    // goes to whichever endpoint protoMode selects.
    String data = ParamEncoder.getInstance().encodeParams(params);
    RequestBody body = ParamEncoder.getInstance().createBody(data);
    // Both branches differ only in the API client they post to, so a change to one handler usually
    // needs the same change in the other.
    if (protoMode) {
      pendingRequest = ApiClient.getAltProtoApi()
          .post(url, getHeaderParams(), body)
          .compose(RxSchedulers.applySchedulers())
          .subscribe(new ResponseCallback<ApiResult>() {
            @Override
            public boolean onFailure(Throwable e) {
              super.onFailure(e);
              AppLog.log("BaseListHelper", "protoRequest error=" + e.getMessage());
              onLoadError(pageIndex, e);
              return true;
            }

            @Override
            public void onSuccess(ApiResult result) throws Exception {
              AppLog.log("BaseListHelper",
                  "protoRequest success code=" + result.getCode() + ", msg=" + result.getMsg());
              // Parsing is delegated to the callback through parseResult; a non-V2 callback yields
              // null, which renderData shows as an error when the list is empty.
              renderProtoResult(result, refresh);
              setRequestingNet(false);
              if (refresh) {
                recyclerView.scrollToPosition(0);
              }
            }
          });
    } else {
      pendingRequest = ApiClient.getProtoApi()
          .post(url, getHeaderParams(), body)
          .compose(RxSchedulers.applySchedulers())
          .subscribe(new ResponseCallback<ApiResult>() {
            @Override
            public boolean onFailure(Throwable e) {
              super.onFailure(e);
              AppLog.log("BaseListHelper", "protoRequest error=" + e.getMessage());
              onLoadError(pageIndex, e);
              return true;
            }

            @Override
            public void onSuccess(ApiResult result) throws Exception {
              AppLog.log("BaseListHelper",
                  "protoRequest success code=" + result.getCode() + ", msg=" + result.getMsg());
              renderProtoResult(result, refresh);
              setRequestingNet(false);
              if (refresh) {
                recyclerView.scrollToPosition(0);
              }
            }
          });
    }
  }

  /**
   * With error false it posts a check two seconds later that stops the spinner if still spinning;
   * with error true it does nothing. new Handler() with no argument binds to the calling thread's
   * Looper, so callers need one.
   */
  private void stopRefreshDelayed(boolean error) {
    if (!error) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
          }
        }
      }, 2000);
    }
  }

  @Override
  public void loadNextPage() {
    // Stops paging once a short page has been seen; the callback is told first, then the current
    // pageIndex, already advanced by renderData, is requested as a non-refresh load.
    if (noMore) {
      return;
    }
    callback.loadNextPage();
    requestPage(pageIndex, false);
  }

  /** Empties the list. */
  @Override
  public void clearData() {
    // Does nothing before setupList has created the adapter.
    if (adapter != null) {
      adapter.setData(null);
    }
  }

  /**
   * Covers both request kinds: the JSON path keeps a Subscription, the proto and chat-room paths a
   * Disposable.
   */
  public void cancelRequest() {
    if (subscription != null) {
      subscription.cancel();
    }
    if (pendingRequest != null) {
      pendingRequest.dispose();
    }
  }

  /**
   * Because renderData advances the index after each successful page, this is the next page to
   * request rather than the one on screen; getCurrentPage returns the same value.
   */
  public int getPageIndex() {
    return pageIndex;
  }

  /**
   * 是否支持加载更多
   */
  @Override
  public boolean isLoadMoreEnabled() {
    return callback.isLoadMoreEnabled();
  }

  /**
   * Needs setupList to have run, since adapter is null before that.
   */
  public List<CardItem> getItems() {
    return adapter.getDataList();
  }

  @Override
  public boolean isAutoLoad() {
    return callback.isAutoLoad();
  }

  public int getCurrentPage() {
    return pageIndex;
  }

  public RecyclerListAdapter getAdapter() {
    return adapter;
  }

  /**
   * 增加分页请求的参数
   */
  public Map<String, String> buildPageParams(String page, String pageSize) {
    // Starts from getRequestParams, which never returns null, and writes the two page keys into
    // it; with names page and pagesize, page "2" and size "20" add page=2 and pagesize=20. The map
    // is the one the callback returned, so a callback that keeps its map sees these keys too.
    Map<String, String> map = getRequestParams();
    if (map == null) {
      map = new HashMap<String, String>();
    }
    String[] names = getPageParamsNames();
    map.put(names[0], page);
    map.put(names[1], pageSize);
    // When the decode manager marks this URL as encoded, every entry is folded into one query
    // string, encoded, and sent as the single parameter "query" in place of the original map.
    if (BaseApplication.Companion.getDecodeManager() != null
            && BaseApplication.Companion.getDecodeManager().isEncodeUrl(getRequestUrl())) {
      // 所有请求参数合并为query并编码
      Map<String, String> queryMap = new HashMap<>();
      StringBuilder query = new StringBuilder();
      Set<String> keys = map.keySet();
      int index = 0;
      for (String key : keys) {
        query.append(key);
        query.append("=");
        query.append(map.get(key));
        // Puts "&" between entries but not after the last, giving for example page=2&pagesize=20;
        // the order follows HashMap iteration, so it is not fixed.
        if (index < keys.size() - 1) {
          query.append("&");
        }
        index++;
      }
      Log.d("ResponseDecodeManager", "query=" + query);
      String queryText =
              BaseApplication.Companion.getDecodeManager()
                      .encode(query.toString());
      queryMap.put("query", queryText);
      return queryMap;
    }
    return map;
  }

  /**
   * 当前是否为首页
   */
  public boolean isFirstPage() {
    // Since a rendered refresh moves pageIndex to 2, this is true only while page 1 is requested
    // and not yet rendered, or after resetPageIndex.
    return pageIndex == 1;
  }

  /**
   * 初始化列表并加载首页数据
   */
  public void setupList() {
    // The adapter must exist before the layout manager, factory, header and footer are attached to
    // it; the layout manager comes from the callback each time setupList runs.
    adapter = new RecyclerListAdapter(recyclerView.getContext());
    layoutManager = getLayoutManager();
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    adapter.setCardFactory(getCardFactory());
    adapter.setHeaderView(layoutManager, getHeaderView());

    adapter.setCardEventListener(callback); // 卡片事件回调

    recyclerView.addOnScrollListener(scrollListener);

    // Pull-to-refresh is allowed only when the callback enables paging.
    refreshLayout.setEnabled(isPagingEnabled());
    // The footer view and the load-more listener are attached only when load-more is enabled.
    if (isLoadMoreEnabled()) {
      adapter.setFooterView(layoutManager, recyclerView, getFooterView());
      adapter.setLoadMoreListener(this);
    }

    refreshLayout.setOnRefreshListener(this); // 下拉刷新
    // 下拉进度条开始的位置offset和停止的位置end
    refreshLayout.setProgressViewOffset(true, 0, 300);
    refreshLayout.setDistanceToTriggerSync(300);
    refreshLayout.setColorSchemeColors(Color.RED);
    // The progress view is shown first; if caching is off or the request type is local, nothing
    // below loads and it stays up.
    statefulLayout.showProgress();
    boolean cached = isCacheEnabled();
    if (cached && getRequestType() == RequestType.REQUEST_NET) { // 网络请求
      String cache = null;
      // Only a V2 callback can supply a cache; the string it returns is handed to parseCards as
      // the response text itself.
      if (callback instanceof IBaseListInterfaceV2) {
        cache = ((IBaseListInterfaceV2) callback).getCacheKey();
      }
      // A null or empty string falls through to a network request for page 1 as a refresh.
      if (!TextUtils.isEmpty(cache)) {
        requestingNet = false;
        AppLog.log("BaseListHelper", "load from cache");
        renderEncodedData(cache, true);
      } else {
        requestingNet = true;
        requestPage(pageIndex, true); // 加载第1页，刷新=true
      }
    }
  }

  /**
   * isRefresh = true 刷新、下拉状态
   */
  public void loadData(boolean isRefresh) {
    // Passes null to parseCards, so the callback decides what list no input yields; a null result
    // with an empty adapter shows the error view.
    renderEncodedData(null, isRefresh);
  }

  public boolean isRequestingNet() {
    return requestingNet;
  }

  public List<CardItem> parseResult(ApiResult result)
          throws InvalidProtocolBufferException {
    if (callback instanceof IBaseListInterfaceV2) {
      return ((IBaseListInterfaceV2) callback)
              .parseApiResult(result);
    }
    return null;
  }

  /**
   * Load-more by scrolling works only with a LinearLayoutManager or a subclass of it; other layout
   * managers never trigger it.
   */
  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      // A last-count of -1, the BaseListLayout default, turns scroll-triggered loading off.
      if (getLoadMoreLastCount() == -1) {
        return;
      }
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      if (layoutManager instanceof LinearLayoutManager) {
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        // 最后可见项正好是倒数第getLoadMoreLastCount项时加载下一页
        int lastVisiblePosition = lm.findLastVisibleItemPosition();
        int itemCount = recyclerView.getAdapter().getItemCount();
        // Uses exact equality on the adapter's item count, so with 20 items and a last-count of 3
        // it fires only when scrolling settles with position 17 as the last visible one.
        if (lastVisiblePosition == itemCount - getLoadMoreLastCount()) {
          DebugLog.print("onScrollStateChanged",
              "满足加载条件" + lastVisiblePosition);
          loadNextPage(); // 显示下一页
        }
      }
    }
  };

  /**
   * 释放资源
   */
  public void release() {
    // Only cancels pending requests; listeners and adapter stay attached.
    cancelRequest();
  }

  @Override
  public void onLoadError(int page, Throwable e) {
    // Clears the request flag, schedules the spinner stop and hides the footer before deciding
    // what to show.
    setRequestingNet(false);
    stopRefreshDelayed(false);
    adapter.setLoadState(RecyclerListAdapter.ELoadState.GONE); // 隐藏加载更多
    // The choice uses the field pageIndex, not the page argument: on page 0 or 1 the callback
    // handles the error view, on later pages the footer shows FAILED.
    if (pageIndex == 1 || pageIndex == 0) {
      callback.onLoadError(page, e);
    } else {
      adapter.setLoadState(RecyclerListAdapter.ELoadState.FAILED);
    }
  }

  public void renderProtoResult(ApiResult result, boolean isRefresh)
          throws InvalidProtocolBufferException {
    // Records the mode so the JSON and proto success handlers and getShouldSnapToFirst see it.
    refresh = isRefresh;
    renderData(parseResult(result), isRefresh);
  }

  /**
   * 渲染字符串形式的返回数据
   */
  public void renderEncodedData(String json, boolean isRefresh) {
    refresh = isRefresh;
    renderData(parseCards(json), isRefresh);
  }

  @Override
  public boolean isCacheEnabled() {
    return callback.isCacheEnabled();
  }

  @Override
  public boolean isPagingEnabled() {
    return callback.isPagingEnabled();
  }

  @Override
  public List<CardItem> parseCards(String encodedData) {
    return callback.parseCards(encodedData);
  }

  /**
   * 渲染数据
   */
  public void renderData(List<CardItem> cardList, boolean isRefresh) {
    AppLog.log("BaseListHelper", "renderData ... ");
    // Removes the pending pull-to-refresh timeout, since data has arrived before it fired.
    if (timeoutTask != null) {
      Log.d("BaseListHelper", "下拉刷新完成，移除超时任务 ... ");
      refreshLayout.removeCallbacks(timeoutTask);
      timeoutTask = null;
    }
    stopRefreshDelayed(false);
    // With page size 20, a refresh that returns nothing sets the footer to GONE, 12 items to
    // EMPTY, and 20 or more to READY.
    if (isRefresh) {
      if (isLoadMoreEnabled()) {
        if (cardList == null || cardList.size() == 0) {
          adapter.setLoadState(RecyclerListAdapter.ELoadState.GONE);
        } else if (cardList.size() < getPageSize()) {
          // 数据不足，加载空闲
          adapter.setLoadState(RecyclerListAdapter.ELoadState.EMPTY);
        } else if (cardList.size() >= getPageSize()) {
          adapter.setLoadState(RecyclerListAdapter.ELoadState.READY);
        }
      }
      // A refresh advances the page and clears noMore whatever its size, so the next load-more
      // asks for page 2.
      pageIndex++;
      noMore = false;
    } else {
      // On a next-page load the index advances only when a full page arrives. With page size 20,
      // 20 items move from page 2 to 3, while 12 items leave it at 2 and end the list: no later
      // load asks for page 2 again.
      noMore = cardList != null && cardList.size() < getPageSize();
      if (cardList != null && cardList.size() >= getPageSize()) {
        if (isLoadMoreEnabled()) {
          adapter.setLoadState(RecyclerListAdapter.ELoadState.READY);
        }
        pageIndex++;
      } else if (isLoadMoreEnabled()) {
        adapter.setLoadState(RecyclerListAdapter.ELoadState.EMPTY);
      }
    }
    // onLoadStart runs after the paging state is updated but before the adapter receives the
    // cards, and onLoadFinished after the view state is chosen.
    onLoadStart();
    // A null list leaves the adapter untouched; otherwise a refresh replaces the data and a next
    // page appends it.
    if (cardList != null) {
      if (isRefresh) {
        adapter.setData(cardList);
      } else {
        adapter.addData(cardList);
      }
    }
    if (adapter.getDataList() == null
            || adapter.getDataList().size() == 0) {
      // Only an empty adapter gets a state view: a null list shows the error view with retry, an
      // empty list the empty view.
      if (cardList == null) {
        // 显示网络异常界面
        statefulLayout.showError(new StatefulLayout.RetryListener() {
          @Override
          public void onRetry(View view) {
            // Retry asks for page 1 with isRefresh false, so its result goes through the next-page
            // branch and addData.
            requestPage(1, false);
          }
        });
      } else {
        // 一行数据都没有
        statefulLayout.showEmpty();
      }
    } else {
      statefulLayout.showContent();
    }
    onLoadFinished();
  }

  /**
   * 分页请求
   */
  public void requestPage(int page, boolean isRefresh) {
    // Set before the URL check, so even a call that returns early for an empty URL changes
    // refresh.
    refresh = isRefresh;
    String url = getRequestUrl();
    if (TextUtils.isEmpty(url)) {
      DebugLog.log("request url=null!!");
      return;
    }
    DebugLog.log("pageIndex = " + page);
    // Overwritten before the request is made; renderData later increments from this value.
    pageIndex = page;
    // Cancelling first means only the latest request can render, so pages from an older request
    // never mix in.
    cancelRequest(); // 强制上次请求终止，开始本次请求
    if (pbRequest) {
      // The body carries its own page size of 10, while renderData still judges full pages against
      // getPageSize.
      ChatRoomProto.ChatRoomReq chatRoomRequest = ChatRoomProto.ChatRoomReq.newBuilder()
              .setPageNum(page).setPageSize(10)
              .build();
      // Reads the callback's map directly; "id" and, when it is 1, "userId" must be numeric
      // strings, since Integer.parseInt throws NumberFormatException otherwise.
      if (callback.getRequestParams().get("id") != null) {
        if (Integer.parseInt(callback.getRequestParams().get("id")) == 1) {
          chatRoomRequest = chatRoomRequest.toBuilder()
                  .setCreatorId(Integer.parseInt(callback.getRequestParams().get("userId")))
                  .build();
        }
        if (Integer.parseInt(callback.getRequestParams().get("id")) == 2) {
          chatRoomRequest = chatRoomRequest.toBuilder().setVideoId(10000L)
                  .build();
        }
      }
      // The serialized ChatRoomReq bytes are sent as the raw body with the application/x-protobuf
      // media type.
      RequestBody body = RequestBody.create(
              MediaType.parse("application/x-protobuf"), chatRoomRequest.toByteArray());
      pendingRequest = ApiClient.getChatApi(true)
              .roomList(body)
              .compose(RxSchedulers.applySchedulers())
              .subscribe(new ResponseCallback<ApiResult>() {
                @Override
                public boolean onFailure(Throwable e) {
                  super.onFailure(e);
                  onLoadError(pageIndex, e);
                  return true;
                }

                @Override
                public void onSuccess(ApiResult result) {
                  try {
                    AppLog.log("BaseListHelper",
                            "roomList code=" + result.getCode() + ", msg=" + result.getMsg());
                    // The data is parsed as a ChatRoomPage and re-encoded as Base64 text so it can
                    // go through renderEncodedData, which means the callback's parseCards must
                    // decode Base64 protobuf for this path.
                    ChatRoomProto.ChatRoomPage chatRoomPage =
                            ChatRoomProto.ChatRoomPage.parseFrom(result.getData());
                    String pbData =
                            Base64.getEncoder()
                                    .encodeToString(chatRoomPage.toByteArray());
                    // Uses the isRefresh argument captured for this request, unlike the other
                    // handlers, which read the refresh field.
                    renderEncodedData(pbData, isRefresh);
                    setRequestingNet(false);
                    if (isRefresh) {
                      recyclerView.scrollToPosition(0);
                    }
                  } catch (InvalidProtocolBufferException e) {
                    // A parse failure is rethrown rather than routed to onLoadError, so the error
                    // view and footer are not updated here.
                    throw new RuntimeException(e);
                  }
                }
              });
    } else {
      // 包括分页请求参数
      Map<String, String> params = buildPageParams(
              String.valueOf(page), String.valueOf(getPageSize()));
      // Transport is decided by the URL text; isProtoUrl reads the URL a second time.
      if (isProtoUrl()) {
        requestProtoPage(url, params);
      } else {
        requestJsonPage(url, params);
      }
    }
  }

  /** Whether a list that pages item by item goes to its first item after a refresh; yes by default. */
  public void enableSnapToFirst(boolean enable) {
    snapToFirst = enable;
  }

  /** Whether the page just shown was a refresh after which the list goes to its first item. */
  public boolean getShouldSnapToFirst() {
    return snapToFirst && refresh;
  }

  /**
   * 重置为第1页
   */
  public void resetPageIndex() {
    // Only resets the index; noMore, the adapter and any request in flight are left as they are.
    pageIndex = 1;
  }

  /**
   * 显示指定状态界面
   */
  public void showState(AbsStatefulLayout.State state) {
    // States not listed here leave the layout unchanged.
    switch (state) {
      case EMPTY:
        statefulLayout.showEmpty();
        break;
      case OFFLINE:
        statefulLayout.showOffline();
        break;
      case PROGRESS:
        statefulLayout.showProgress();
        break;
      case CONTENT:
        statefulLayout.showContent();
        break;
    }
  }

  public void setRequestingNet(boolean requestingNet) {
    this.requestingNet = requestingNet;
  }

  @Override
  public void onLoadStart() {
    callback.onLoadStart();
  }

  @Override
  public CardFactory getCardFactory() {
    return callback.getCardFactory();
  }

  @Override
  public View getFooterView() {
    return callback.getFooterView();
  }

  @Override
  public Map<String, String> getHeaderParams() {
    return callback.getHeaderParams();
  }

  @Override
  public View getHeaderView() {
    return callback.getHeaderView();
  }

  @Override
  public RecyclerView.LayoutManager getLayoutManager() {
    return callback.getLayoutManager();
  }

  @Override
  public int getLoadMoreLastCount() {
    return callback.getLoadMoreLastCount();
  }

  @Override
  public String[] getPageParamsNames() {
    String[] names = callback.getPageParamsNames();
    // Falls back to page and pagesize when the callback gives null or fewer than two names, so
    // buildPageParams can index [0] and [1] safely.
    if (names == null || names.length < 2) {
      names = new String[]{"page", "pagesize",};
    }
    return names;
  }

  @Override
  public int getPageSize() {
    return callback.getPageSize();
  }

  @Override
  public Map<String, String> getRequestParams() {
    Map<String, String> params = callback.getRequestParams();
    // Never returns null, so callers can add entries to the result directly.
    if (params == null) {
      params = new HashMap<>();
    }
    return params;
  }

  @Override
  public RequestType getRequestType() {
    return callback.getRequestType();
  }

  @Override
  public String getRequestUrl() {
    return callback.getRequestUrl();
  }

  @Override
  public void onLoadFinished() {
    callback.onLoadFinished();
  }

  @Override
  public void onRefresh() {
    // The timeout is stored in timeoutTask so renderData can remove it; if no data arrives within
    // five seconds the spinner is simply stopped.
    refreshLayout.postDelayed(timeoutTask = new Runnable() {
      @Override
      public void run() {
        Log.d("BaseListHelper", "下拉刷新超时 ... ");
        refreshLayout.setRefreshing(false);
      }
    }, 5000); // 下拉刷新超时
    callback.onRefresh();
    // A pull always reloads page 1 as a refresh, which replaces the adapter data.
    requestPage(1, true);
  }

  /**
   * Card events never reach this method, since setupList gives the adapter the callback as its
   * listener directly.
   */
  @Override
  public void onCardEvent(int eventCode, Object obj, AbsCardItemView view) {
  }
}
