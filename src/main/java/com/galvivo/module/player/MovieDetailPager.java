/*
 * Shows a movie's detail header above a three-column grid of recommended dramas for whichever item
 * was last passed to bindItem. bindItem stores the item, then either replays a cached first-page
 * response stored under the movie id or requests page one from the recommend path, sending that id
 * as a request parameter. parseData and parseProtoData both turn each returned drama into a card
 * of type 801. The header is inflated once and kept, together with a holder of its cards and feed
 * ad container. The item must be bound before request parameters are built or responses are
 * parsed, since both read the movie id from it.
 */
package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.model.proto.ApiResultProto;
import com.google.protobuf.InvalidProtocolBufferException;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.card.MovieExtraCardImpl;
import com.galvivo.card.MovieInfoCardImpl;
import com.galvivo.card.MovieTagsCardImpl;
import com.galvivo.module.player.episode_pager.EpisodeListLayout;
import com.galvivo.request.net.data.BaseResp;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.RespDrama;
import com.galvivo.request.utils.RecommendCache;
import com.galvivo.request.utils.RequestInitializer;
import com.galvivo.views.DetailTopScrollTextView;
import com.galvivo.views.view_pager.PagerListLayout;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.ProtoParser;

import app.tab.CardFactoryProvider;

import ads.MaxAdsManager;

import util.UrlUtils;

/**
 * 功能：详情页面
 */
public class MovieDetailPager extends PagerListLayout {

    /**
     * Set only by bindItem; getMovieId casts its data to DramaBean, so it must be bound and hold a
     * DramaBean before the id is read.
     */
    private CardItem item;// 选中的item
    private View headerLayout;
    private DetailCardsHolder headerHolder;// 卡片持有对象


    public MovieDetailPager(Context context) {
        super(context);
    }

    public MovieDetailPager(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public MovieDetailPager(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * @return 获取电影id
     */
    private String getMovieId() {
        // The id as text serves both as the RecommendCache key and as the "id" request parameter,
        // so cached and requested data line up per movie.
        return String.valueOf(((DramaBean) item.getData()).getId());
    }


    /**
     * @return 推荐页面布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.movie_detail_pager;
    }


    /**
     * @return 解析JSON数据
     */
    @Override
    public List<CardItem> parseData(String rawJson) {

        //数据集合
        List<CardItem> cardItems = new ArrayList<>();

        // Without a bound item no cards are built and the list stays empty.
        if (item != null) {
            BaseResp resp = new BaseResp(rawJson);
            // A failed response returns an empty list before the cache step below, so an error
            // body is never stored.
            if (!resp.isSuccess()) {
                return cardItems;
            }

            RespDrama.Page data = resp.getData(RespDrama.Page.class, true);
            if (data == null || data.getList() == null) {
                return cardItems;
            }
            // Each drama in the page becomes one card of type 801, the same type parseProtoData
            // uses, so both paths render alike.
            for (DramaBean dramaBean : data.getList()) {
                cardItems.add(new CardItem(801, dramaBean));
            }
        }
        // 加载首页数据以后，更新缓存
        if (listHelper.isCacheEnabled() && listHelper.getCurrentPage() == 1) {
            if (!TextUtils.isEmpty(rawJson)) {
                RecommendCache.getInstance().put(getMovieId(), rawJson);
            }
        }
        return cardItems;
    }


    /**
     * @return 解析proto数据
     */
    @Override
    public List<CardItem> parseProtoData(ApiResultProto.ApiResult apiResult) throws InvalidProtocolBufferException {
        // 返回码成功时解析推荐列表
        if (UrlUtils.isSuccessCode((int) apiResult.getCode())) {
            List<CardItem> dataBeans = new ArrayList<>();
            // Decoding the payload may throw InvalidProtocolBufferException, which passes straight
            // to the caller.
            for (DramaBean bean : ProtoParser.parseDramaList(apiResult.getData())) {
                dataBeans.add(new CardItem(801, bean));
            }
            return dataBeans;
        }

        // Any non-success code is left to the base class handling.
        return super.parseProtoData(apiResult);
    }


    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        DetailTopScrollTextView tvTxt = findViewById(R.id.top_tip_view);
        layoutHolder.recyclerView.setNestedScrollingEnabled(false);// 禁用嵌套滑动
        tvTxt.setRecyclerView(layoutHolder.recyclerView);// 设置recyclerview
    }


    /**
     * @param item 独立绑定到详情布局
     */
    public void bindItem(CardItem item) {
        this.item = item;// 设置选中数据
        // The adapter redraws at once for the new item, before any recommendation data arrives.
        listHelper.getAdapter().notifyDataSetChanged();// 手动刷新一次
        // 读取Cache
        String videoRecommendCache = RecommendCache.getInstance().get(getMovieId());
        // 有缓存则直接使用缓存数据，否则请求
        if (!TextUtils.isEmpty(videoRecommendCache)) {
            // The cached raw string is loaded as the page data, with caching off so it is not
            // stored again.
            listHelper.setCacheEnabled(false);
            listHelper.loadData(videoRecommendCache, true);
        } else {
            // No cache yet: caching is turned on and page one is requested, so its response is
            // stored for the next bind of the same movie.
            listHelper.setCacheEnabled(true);
            listHelper.loadData(1, true);
        }
    }


    /**
     * 当前实体卡片
     *
     * @return 卡片工厂
     */
    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.getInstance();
    }


    /**
     * @return 列表头部视图
     */
    @Override
    public View getHeaderView() {
        return getHeaderLayout();
    }

    /**
     * @return 是否为JSON格式响应
     */
    @Override
    public boolean isJsonResponse() {
        return false;
    }


    /**
     * @return 获取布局
     */
    public View getHeaderLayout() {
        // Inflated only on first use; later calls return the same view and the holder is not
        // rebuilt.
        if (headerLayout == null) {
            headerLayout = LayoutInflater.from(
                    getContext()).inflate(R.layout.movie_detail_pager_header, null);
            // Building the holder also asks for the feed ad, so that request happens once per
            // pager.
            headerHolder = new DetailCardsHolder(headerLayout);
        }
        return headerLayout;
    }

    /**
     * @return 详情推荐界面的header参数
     */
    @Override
    public Map<String, String> getHeaderParams() {
        return RequestInitializer.instance.getHeaders();
    }


    /**
     * @return 3列网格布局
     */
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Three columns with a page size of 9 give three full rows per page.
        return new GridLayoutManager(getContext(), 3);
    }


    /**
     * @return 请求参数
     */
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("id", getMovieId());
        return stringMap;
    }


    /**
     * @return 获取电影 推荐列表条数
     */
    @Override
    public int getPageSize() {
        return 9;
    }


    /**
     * @return 电影推荐路径
     */
    @Override
    public String getRequestUrl() {
        return "/api/proto/v5/drama/recommend";
    }


    /**
     * 加载完毕
     */
    @Override
    public void onLoadFinished() {

    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    /**
     * @return 是否不分页
     */
    @Override
    public boolean isPagingDisabled() {
        return false;
    }

    /**
     * 详情推荐页面 布局 持有对象
     */
    class DetailCardsHolder {

        ViewGroup adContainer;//广告

        MovieInfoCardImpl infoCard;//电影详情卡片
        MovieTagsCardImpl tagsCard;//电影标签卡片
        EpisodeListLayout episodeCard;//剧集列表卡片
        MovieExtraCardImpl extraCard;//电影额外卡片
        TextView titleView;//标题title

        DetailCardsHolder(View root) {
            infoCard = root.findViewById(R.id.movie_info_card);
            tagsCard = root.findViewById(R.id.movie_tag_card);
            episodeCard = root.findViewById(R.id.movie_episode_card);
            extraCard = root.findViewById(R.id.movie_extra_card);
            adContainer = root.findViewById(R.id.ad_feed_content);
            titleView = root.findViewById(com.meishu.sdk.R.id.tv_title);
            // The context is cast to Activity, so the pager must be created with an Activity
            // context or this throws ClassCastException.
            MaxAdsManager.getInstance().showPlayPageFeedAd((Activity)getContext(),adContainer);
        }
    }
}
