/*
 * Hosts the ranking tabs: each entry of the ranking config becomes a tab with its own
 * FragmentRankingPagerList page. initData shows the loading state and runs loadRankings on a
 * background executor. That shows the cached config if it is non-empty and always requests a fresh
 * copy, which updates the screen only when no cache was shown but is cached either way. View work
 * started off the main thread is moved onto it, and buildTabs ends by switching the stateful
 * layout to content or empty. Skin changes recolor the tabs, the indicator bitmap, the background
 * and the title bar.
 */
package com.galvivo.module.rank;

import app.res.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.galvivo.feature.skin.widget.SkinStatefulLayout;
import com.galvivo.request.net.data.BaseResp;
import com.galvivo.request.net.data.ConfigRanking;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.request.utils.ApiRequester;
import com.galvivo.request.utils.PageCacheManager;
import com.galvivo.views.fragment.FragmentIndicatorHelper;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;
import com.galvivo.views.fragment.PagerTitleView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import statusbar.StatusBarHelper;

import app.drawable.DrawableFactory;
import app.core.AppContext;

import config.ConfigCache;

import helper.BitmapHelper;

import layout.JsonUtils;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

import skin.ColorResolver;

public class FragmentRankPagerHost extends PagerHostFragment<RankTitleView> implements FragmentIndicatorHelper.DecoratorListener {

    /** 加载布局 */
    private SkinStatefulLayout statefulLayout;
    /** 缓存的背景位图 */
    private Bitmap cachedBitmap;
    /** 画笔 */
    private Paint paint;
    /** 底部指示器装饰器 */
    private FragmentIndicatorHelper decorator;

    /** 当前Activity弱引用 */
    WeakReference<Activity> activityRef;

    private boolean isEnabledSetting() {
        // onSkinChanged passes this same skin boolean to setBlurEnabled; onResume and
        // onHiddenChanged read it here.
        return ColorResolver.getInstance().getBoolean(R.dimen.mtrl_tooltip_minWidth);
    }

    /** 创建渐变背景 */
    private Drawable createBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_textinput_end_icon_margin_start));
        // A 20 px radius is more than half the 6 px height, so the 48 by 6 px bar gets fully
        // rounded ends.
        drawable.setCornerRadius(20f);
        drawable.setSize(48, 6);
        return drawable;
    }

    /**
     * 应用排行榜配置到UI
     * 若非主线程则调度到主线程执行
     */
    private void applyRankings(ArrayList<ConfigRanking> rankings) {
        // buildTabs touches views, so it runs at once on the main thread and is posted there
        // otherwise. loadRankings calls this from the background executor.
        Runnable task = () -> FragmentRankPagerHost.this.buildTabs(rankings);
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.getInstance().post(task);
        } else {
            task.run();
        }
        // drawTabDecoration needs this decorator, so no tab decoration is drawn before rankings
        // are applied for the first time.
        decorator = new FragmentIndicatorHelper();
    }

    private void onRetryClick(View view) {
        statefulLayout.showContent();
        fetchRankings(true, true);
    }

    private void setRetryListener() {
        if (statefulLayout != null) {
            // Shows the error view with its retry action wired to onRetryClick. That action
            // requests again with the loading state shown and the result applied.
            statefulLayout.showError((View view) -> onRetryClick(view));
        }
    }

    /**
     * 加载排行榜数据
     * 1) 优先从本地缓存读取并展示
     * 2) 请求接口并写入缓存，无缓存时用接口结果更新界面
     */
    private void loadRankings() {
        Type type = new TypeToken<ArrayList<ConfigRanking>>() {}.getType();
        String cached = PageCacheManager.Companion.getRankingConfigCache();
        // The cached JSON is parsed without sorting, so cached tabs keep their stored order.
        ArrayList<ConfigRanking> rankings = JsonUtils.getInstance().fromJson(cached, type);
        boolean applyResult = rankings != null && !rankings.isEmpty();
        if (applyResult) {
            applyRankings(rankings);
        }
        // With a usable cache, the request runs with applyResult false: three cached rankings stay
        // on screen, and the response only refreshes the cache while a failure is ignored. With no
        // cache, or an empty one, the response builds the tabs and a failure shows the error view.
        // No loading flag is passed because initData already shows it.
        fetchRankings(!applyResult, false);
    }

    /** 更新每个选项卡标签的颜色 */
    private void updateTabColors() {
        if (titleViews == null || titleViews.isEmpty()) {
            return;
        }
        // The tab views are the children of the scroller's first child, and each is cast to
        // RankTitleView. They get selected and unselected colors from the current skin.
        ViewGroup tabContainer = (ViewGroup) binding.titleScroller.getChildAt(0);
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            RankTitleView pagerTitleView = (RankTitleView) tabContainer.getChildAt(i);
            pagerTitleView.setSelectColor(ColorResolver.getInstance().getColor(AppContext.getContext(),
                    R.color.mtrl_textinput_end_icon_margin_start), ColorResolver.getInstance().getColor(AppContext.getContext(),
                    R.color.mtrl_textinput_counter_margin_start));
        }
    }

    private void buildTabs(ArrayList<ConfigRanking> rankings) {
        boolean applyResult = false;
        // A null list shows the empty state. A non-null list, even an empty one, binds pagers and
        // shows content.
        if (rankings != null) {
            for (ConfigRanking ranking : rankings) {
                FragmentRankingPagerList list = FragmentRankingPagerList.newInstance();
                list.setPagerTag(new PagerTag(ranking.getName(), ranking.getId()));
                // Appends to the shared fragments list, which initData clears beforehand, so tabs
                // from one call are added after any already in the list.
                fragments.add(list);
            }
            bindPagers(fragments);
            applyResult = true;
        }
        if (statefulLayout != null) {
            if (applyResult) {
                statefulLayout.showContent();
            } else {
                statefulLayout.showEmpty();
            }
        }
        // Posted rather than called, so the recoloring runs in a later main-thread turn, after
        // bindPagers and this method have returned.
        Runnable runnable = this::updateTabColors;
        MainThreadExecutor.getInstance().post(runnable);
    }

    /**
     * 拉取排行榜列表
     * @param applyResult 是否将结果应用到UI
     * @param isShowLoading 是否显示加载状态
     */
    private void fetchRankings(final boolean applyResult, boolean isShowLoading) {
        if (isShowLoading && statefulLayout != null) {
            statefulLayout.showLoading();
        }
        ApiRequester.getInstance().requestRankingConfig(getRequestTag(),
                new RequestCallback<BaseResp>() {
                    @Override
                    public void onFailure(@NonNull Throwable throwable) {
                        super.onFailure(throwable);
                        if (applyResult) {
                            showError();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResp entity) {
                        super.onSuccess(entity);
                        if (entity.isSuccess()) {
                            ArrayList<ConfigRanking> list = entity.getData(new TypeToken<ArrayList<ConfigRanking>>() {}.getType());
                            if (!list.isEmpty()) {
                                // Sorted in ascending sort order, e.g. orders 3, 1, 2 become 1, 2,
                                // 3 before they turn into tabs.
                                Collections.sort(list, Comparator.comparingInt(ConfigRanking::getSortOrder));
                            }
                            if (applyResult) {
                                applyRankings(list);
                            }
                            // Every successful response is cached, whether applied or not, so the
                            // next loadRankings can show it straight away. The raw data string is
                            // stored, not the sorted list.
                            PageCacheManager.Companion.saveRankingConfigCache(entity.getDataString());     // 保存缓存
                            ConfigCache.getInstance().save(entity, "config.ranking");
                        } else {
                            if (applyResult) {
                                showError();
                            }
                        }
                    }
                }
        );
    }

    /** 展示错误视图并设置重试监听 */
    private void showError() {
        Runnable runnable = this::setRetryListener;
        // Request callbacks may arrive off the main thread, so the error view is set up on the
        // main thread, either directly or by posting.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.getInstance().post(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public void drawIndicator(Canvas canvas, int left, int top, int right, int bottom) {
        if (paint == null) {
            paint = new Paint();
            paint.setColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_textinput_end_icon_margin_start));
            paint.setStrokeWidth(dpUnit * 4);
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        // Worked example with dpUnit 3: left 100 and right 300 give centerX 200, so the bitmap is
        // drawn at x 158 and 9 px above top. Nothing is drawn until initData has built the bitmap.
        int centerX = (left + (right - left) / 2);
        if (cachedBitmap != null) {
            canvas.drawBitmap(cachedBitmap, centerX - dpUnit * 14, top - dpUnit * 3, paint);
        }
    }

    @Override
    public void drawTabDecoration(PagerTitleScroller scroller, Canvas canvas, int position, float positionOffset, int positionOffsetPixels) {
        // decorator stays null until rankings are applied, so this does nothing before then.
        if (decorator != null) {
            decorator.drawDecoration(scroller, canvas, position, positionOffset);
            decorator.setDecoratorListener(this);
        }
    }

    @Override
    public void initView() {
        statefulLayout = getLayoutView().findViewById(com.muyue.tool.R.id.fragment_prank_root);
        super.initView();
    }

    @Override
    protected void initData() {
        // Clears pages left from an earlier run, so that buildTabs does not append duplicates.
        fragments.clear();
        cachedBitmap = BitmapHelper.drawableToBitmap(createBackgroundDrawable());
        binding.viewPager.setOffscreenPageLimit(2);
        if (statefulLayout != null) {
            statefulLayout.showLoading();
        }
        // Cache parsing and the request run off the main thread. The loading state shown above
        // stays until buildTabs or showError replaces it.
        BackgroundExecutor.getInstance().execute(() -> loadRankings());
    }

    /** 皮肤切换时刷新样式 */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        if (titleViews != null && !titleViews.isEmpty()) {
            ViewGroup tabContainer = (ViewGroup) binding.titleScroller.getChildAt(0);
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                RankTitleView childAt = (RankTitleView) tabContainer.getChildAt(i);
                childAt.setSelectColor(ColorResolver.getInstance().getColor(AppContext.getContext(),
                                R.color.mtrl_textinput_end_icon_margin_start),
                        ColorResolver.getInstance().getColor(AppContext.getContext(),
                                R.color.mtrl_textinput_counter_margin_start));
            }
        }
        if (titleViews != null && !titleViews.isEmpty()) {
            for (PagerTitleView tabRankTitleView : titleViews) {
                tabRankTitleView.updateStatus();
            }
        }
        // Rebuilt so that the indicator bitmap takes the new skin color.
        cachedBitmap = BitmapHelper.drawableToBitmap(createBackgroundDrawable());
        DrawableFactory.applyBackground(statefulLayout, com.muyue.tool.R.id.skin_rank_page_bg_gradient_switch, R.color.mtrl_tooltip_arrowSize,
                com.muyue.tool.R.id.skin_rank_page_bg_gradient_direction, R.color.mtrl_tooltip_minHeight, R.color.mtrl_tooltip_cornerSize);
        setBlurEnabled(ColorResolver.getInstance().getBoolean(R.dimen.mtrl_tooltip_minWidth));
    }

    public void setBlurEnabled(boolean enabled) {
        super.applyTitleBarStyle(enabled, ColorResolver.getInstance().getColor(AppContext.getAppContext(),
                R.color.test_mtrl_calendar_day_cornerSize));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling frees the bitmap's pixels, so it must not be drawn after this point.
        cachedBitmap.recycle();
        if (activityRef != null) {
            activityRef.clear();
        }
        statefulLayout = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the title bar style and status bar are applied again.
        // activityRef is only set in onViewCreated, so this relies on the view having been
        // created.
        if (!hidden) {
            setBlurEnabled(isEnabledSetting());
            if (activityRef.get() != null) {
                StatusBarHelper.getInstance().applyStatusBar(activityRef.get());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setBlurEnabled(isEnabledSetting());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Held weakly, so this fragment does not keep the activity reachable on its own.
        activityRef = new WeakReference<>(getActivity());
        if (activityRef.get() != null) {
            StatusBarHelper.getInstance().applyStatusBar(activityRef.get());
        }
    }

    /** 页面锚点视图ID */
    @Override
    protected int getAnchorViewId() {
        return com.meishu.sdk.R.id.anchor_view;
    }

    /** 页面布局ID */
    @Override
    public int getLayoutResId() {
        return com.muyue.tool.R.layout.fragment_rank_host;
    }

    /** 页面是否滑动 */
    @Override
    protected boolean allowsSwipe() {
        return true;
    }
}
