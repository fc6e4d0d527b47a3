/*
 * Shows the paged comment list for one drama video and its three sort tabs, and keeps the comment
 * count in the host layout up to date. setHostLayout and setDramaData must run before any request:
 * getRequestUrl reads dramaBean and dramaVideos, and loadCommentCount reports to hostLayout. No
 * load starts by itself. The first load starts when the page becomes visible and
 * TabHolder.selectDefaultTab runs. The requestParams map is shared: the tabs write the sort keys
 * into it, and getRequestParams adds or removes a one-shot cache-bypass key. parseData turns each
 * page of the reply into cards with pinned comments first, and on a refresh it also fetches the
 * count again.
 */
package com.galvivo.module.player;


import android.content.Context;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tab.CardFactoryProvider;

import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.request.net.data.CommentConfig;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.RespDramaComment;
import com.galvivo.request.utils.CommentApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.ReplyDialog;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerListLayout;

import app.core.AppContext;
import app.drawable.DrawableFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layout.JsonUtils;

import skin.ColorResolver;

import app.util.DrawableUtils;

public class MovieCommentPager extends PagerListLayout implements View.OnClickListener {
    /**
     * One-shot flag: onRefresh and onCommentPosted set it, and the next getRequestParams call
     * reads it and clears it.
     */
    private boolean forceRefresh = false;
    /**
     * Created lazily by whichever of selectTab or getRequestParams runs first; selectTab clears it
     * whenever the sort changes.
     */
    private HashMap<String, String> requestParams;
    private View headerView;
    private TabHolder tabHolder;
    private TextView editView;
    private PagerTag layoutTag;
    private MovieHostLayout hostLayout;
    private DramaVideosBean dramaVideos;
    private DramaBean dramaBean;
    private boolean commentDisabled;
    private boolean tabsLoaded = false;
    /**
     * Set when setDramaData receives a different video. It is cleared by setUserVisibleHint, which
     * reloads only once the page is visible.
     */
    private volatile boolean reloadPending = false;

    public MovieCommentPager(Context context) {
        super(context);
    }

    /**
     * Every tab needs its own instance, because one StateListDrawable holds the state of one view.
     * The selected state must be added before the empty state set, since an empty set matches any
     * state and the first match wins.
     */
    private Drawable createTabBackground() {
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_selected}, getSelectDrawable());
        sld.addState(new int[]{}, getNormalDrawable());
        return sld;
    }

    private void onEditResult(int resultCode, Object data) {
        onCommentPosted(resultCode);
    }

    private Drawable getNormalDrawable() {
        GradientDrawable gd = new GradientDrawable();
        // Radius is in pixels, not dp.
        gd.setCornerRadius(40);
        gd.setColor(0x00000000);
        return gd;
    }

    private Drawable getSelectDrawable() {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(40);
        gd.setColor(ColorResolver.getInstance().getColor(AppContext.getAppContext(), com.muyue.tool.R.color.mtrl_high_ripple_default_alpha));
        return gd;
    }

    /**
     * Retry handler for the error view: shows the spinner and reloads page 1 with the current
     * params.
     */
    private void onCommentRefresh(View v) {
        statusHolder.statusView.showLoading();
        listHelper.loadData(1, true);
    }

    @Override
    public void onLoadError(int what, Throwable e) {
        // Only codes 0 and 1 replace the list with the error view; any other code leaves the shown
        // list as it is.
        if (what == 0 || what == 1) {
            statusHolder.statusView.showError(this::onCommentRefresh);
        }
    }

    @Override
    public List<CardData> parseData(String jsonData) {
        // The count is fetched again only on a refresh, so loading later pages does not repeat the
        // count request.
        if (listHelper.isRefreshing()) {
            loadCommentCount();
        }
        List<CardData> out = new ArrayList<>();
        RespDramaComment temp = JsonUtils.getInstance().fromJson(jsonData, RespDramaComment.class);
        // A reply that fails to parse, or has no data, gives an empty list rather than null.
        if (temp != null && temp.getData() != null) {
            // pinned comments are placed before the rest
            List<CardData> hot = new ArrayList<>();
            for (int i = 0; i < temp.getData().size(); i++) {
                if (temp.getData().get(i).getIsTop() == 1) {
                    hot.add(new CardData(28, temp.getData().get(i), dramaBean));
                } else {
                    out.add(new CardData(28, temp.getData().get(i), dramaBean));
                }
            }
            // Pinned comments keep their server order in front of the rest: for a reply A(top), B,
            // C(top), the result is A, C, B.
            out.addAll(0, hot);
        }
        return out;
    }

    @Override
    public void initView() {
        headerView = findViewById(com.muyue.tool.R.id.comment_header_view);
        tabHolder = new TabHolder(headerView);
        editView = findViewById(com.muyue.tool.R.id.tv_edit);
        editView.setOnClickListener(this);
        // Runs after the lookups, because applyTheme uses tabHolder and editView.
        applyTheme();
    }

    public void setDramaData(DramaBean dramaBean, DramaVideosBean video) {
        this.dramaBean = dramaBean;
        // The config is read again on every call, so a change takes effect with the next video.
        this.commentDisabled = !CommentConfig.read().enableComment();
        // This compares references. The first call, with no previous video, leaves reloadPending
        // false, because that first load goes through the tabsLoaded path in setUserVisibleHint
        // instead.
        if (dramaVideos != null && dramaVideos != video) {
            reloadPending = !commentDisabled;
        }
        // editView is null until initView, so the disabled text is set only when the view already
        // exists.
        if (editView != null && commentDisabled) {
            editView.setText(com.muyue.tool.R.string.disable_comment);
        }
        this.dramaVideos = video;
        loadCommentCount();
    }

    public void applyTheme() {
        if (tabHolder != null) {
            tabHolder.hotTab.setBackground(createTabBackground());
            tabHolder.newTab.setBackground(createTabBackground());
            tabHolder.oldTab.setBackground(createTabBackground());
            // The tab text colors set here stay only until the first selectTab, which recolors all
            // three tabs through resetTabs.
            int fg = ColorResolver.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.mtrl_low_ripple_default_alpha);
            int bg = ColorResolver.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.mtrl_navigation_elevation);
            int txt = DrawableFactory.INSTANCE.blendColors(fg, bg, 1f);
            tabHolder.hotTab.setTextColor(txt);
            fg = ColorResolver.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.mtrl_low_ripple_default_alpha);
            bg = ColorResolver.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.mtrl_navigation_elevation);
            txt = DrawableFactory.INSTANCE.blendColors(fg, bg, 1f);
            tabHolder.newTab.setTextColor(txt);
            fg = ColorResolver.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.mtrl_low_ripple_default_alpha);
            bg = ColorResolver.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.mtrl_navigation_elevation);
            txt = DrawableFactory.INSTANCE.blendColors(fg, bg, 1f);
            tabHolder.oldTab.setTextColor(txt);
            bg = ColorResolver.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.mtrl_high_ripple_hovered_alpha);
            tabHolder.headLine.setBackgroundColor(bg);
        }
        // editView and tabHolder are used without a null check from here on, so this part needs
        // initView to have run.
        Drawable d = editView.getBackground();
        if (d != null) {
            int bg = ColorResolver.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.mtrl_fab_elevation);
            d = DrawableUtils.tint(d, bg);
            editView.setBackground(d);
        }
        d = tabHolder.tabLayout.getBackground();
        if (d != null) {
            int bg = ColorResolver.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.mtrl_fab_translation_z_pressed);
            d = DrawableUtils.tint(d, bg);
            tabHolder.tabLayout.setBackground(d);
        }
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.getInstance();
    }

    @Override
    public View getFooterView() {
        return LayoutInflater.from(getContext()).inflate(com.muyue.tool.R.layout.comment_footer_view, null);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    @Override
    public PagerTag getLayoutTag() {
        return layoutTag;
    }

    @Override
    public Map<String, String> getRequestParams() {
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        // a changing value makes the server bypass its cache
        if (forceRefresh) {
            // The timestamp changes on every call, so no two forced requests share a cache key.
            requestParams.put("refreshCache", System.currentTimeMillis() + "");
        } else {
            requestParams.remove("refreshCache");
        }
        // Cleared on every call, so only the first request after the flag is set bypasses the
        // cache.
        forceRefresh = false;
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        String sourceName = dramaVideos.getTitleOld();
        // The title goes through Uri.encode, so spaces and '&' in it cannot break the query. A
        // null dramaVideos or dramaBean throws here.
        return "/api/comment/getMovieCommentList.do?movieId=" + dramaBean.getId() + "&" + "movieKey=" + Uri.encode(sourceName);
    }

    public void loadCommentCount() {
        if (dramaVideos == null) {
            return;
        }
        // Both the id and the title come from dramaVideos, so the count matches the list built
        // from the same fields in getRequestUrl.
        CommentApi.getInstance().getCommentCount(dramaVideos.getDramaId(), dramaVideos.getTitleOld(), new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (hostLayout != null) {
                    // The reply must be plain decimal text; anything else makes Integer.parseInt
                    // throw. When no hostLayout is set, the count is dropped.
                    int count = Integer.parseInt(data);
                    hostLayout.setCommentCount(count);
                }
            }
        });
    }

    public void setDramaVideos(DramaVideosBean dramaVideos) {
        // Unlike setDramaData, this sets no reload flag and fetches no count.
        this.dramaVideos = dramaVideos;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.muyue.tool.R.id.tv_edit) {
            String title = "";
            if (dramaBean != null) {
                title = dramaBean.getName();
            }
            // The dialog's result code goes to onCommentPosted, where only code 0 causes a reload.
            ReplyDialog.show(getContext(), 0, dramaVideos, title, this::onEditResult);
        }
    }

    @Override
    public void onRefresh() {
        // The flag is set before super.onRefresh() so it is in place for the request the refresh
        // triggers.
        forceRefresh = true;
        super.onRefresh();
    }

    public void onCommentPosted(int resultCode) {
        if (resultCode == 0) {
            forceRefresh = true;
            // Loads page 1 again and adds one to the shown count locally instead of asking the
            // server for it.
            listHelper.loadData(1, true);
            hostLayout.incrementCommentCount();
        }
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    public void setHostLayout(MovieHostLayout hostLayout) {
        this.hostLayout = hostLayout;
    }

    @Override
    public void setPagerTag(PagerTag tag) {
        layoutTag = tag;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible call that has drama data selects the default tab, and that selection
        // starts the first load. A reload left pending by a change of video is run here the same
        // way, with the loading view shown first.
        if (isVisibleToUser) {
            if (!tabsLoaded && dramaBean != null) {
                tabHolder.selectDefaultTab();
                tabsLoaded = true;
            }
            if (reloadPending){
                reloadPending = false;
                statusHolder.statusView.showLoading();
                tabHolder.selectDefaultTab();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return com.muyue.tool.R.layout.movie_comment_pager;
    }

    @Override
    public View getLayout() {
        return this;
    }

    /**
     * Holds the three sort tabs. Selecting a tab rewrites the outer requestParams and reloads page
     * 1, so the sort always matches the selected tab.
     */
    class TabHolder implements View.OnClickListener {
        TextView hotTab;
        TextView newTab;
        TextView oldTab;
        View headLine;
        LinearLayout tabLayout;

        TabHolder(View view) {
            hotTab = view.findViewById(com.muyue.tool.R.id.tv_tab_1);
            newTab = view.findViewById(com.muyue.tool.R.id.tv_tab_2);
            oldTab = view.findViewById(com.muyue.tool.R.id.tv_tab_3);
            headLine = view.findViewById(com.muyue.tool.R.id.comment_head_line);
            tabLayout = view.findViewById(com.muyue.tool.R.id.comment_tab_layout);
            hotTab.setOnClickListener(this);
            newTab.setOnClickListener(this);
            oldTab.setOnClickListener(this);
        }

        /**
         * Puts every tab back into the unselected look before one tab is marked, so exactly one
         * tab appears selected.
         */
        private void resetTabs() {
            hotTab.setSelected(false);
            newTab.setSelected(false);
            oldTab.setSelected(false);
            hotTab.setTextColor(ColorResolver.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.mtrl_navigation_elevation));
            newTab.setTextColor(ColorResolver.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.mtrl_navigation_elevation));
            oldTab.setTextColor(ColorResolver.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.mtrl_navigation_elevation));
        }

        public void selectDefaultTab() {
            selectTab(hotTab);
        }

        public void selectTab(View v) {
            resetTabs();
            v.setSelected(true);
            ((TextView) v).setTextColor(ColorResolver.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.mtrl_low_ripple_default_alpha));
            if (requestParams == null) {
                requestParams = new HashMap<>();
            }
            // Clearing also drops any pending cache-bypass key, so a tab change never carries the
            // old sort or refreshCache value.
            requestParams.clear();
            // Tab 1 sends desc=true with orderBy=comment_up. Tab 2 sends only desc=true. Tab 3
            // sends desc=false.
            if (v.getId() == com.muyue.tool.R.id.tv_tab_1) {
                requestParams.put("desc", "true");
                requestParams.put("orderBy", "comment_up");
            }
            if (v.getId() == com.muyue.tool.R.id.tv_tab_2) {
                requestParams.put("desc", "true");
            }
            if (v.getId() == com.muyue.tool.R.id.tv_tab_3) {
                requestParams.put("desc", "false");
            }
            listHelper.loadData(1, true);
        }

        @Override
        public void onClick(View v) {
            // Each registered view is a TextView, so this check only guards the cast inside
            // selectTab.
            if (v instanceof TextView) {
                selectTab(v);
            }
        }
    }
}
