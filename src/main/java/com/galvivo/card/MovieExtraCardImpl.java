/*
 * Detail-page action bar for one drama, with favorite, share, download, cast and an optional room
 * button, each a TextDrawableView routed to onClick. bind or setDrama stores the DramaBean and its
 * favorite state. setVideoPath later adds the chosen episode, which the download and room actions
 * pass on to their dialogs. Favorite changes go through FavoriteApi, and only the success
 * callbacks flip the button's selected state, mirror it into DramaStateStore and restyle its text
 * and color. The download button stays dimmed until a non-empty video path is known.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.core.AppContext;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.module.integral.IntegralCenterActivity;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.ConfigRoomPluginInfo;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.DramaConverter;
import com.galvivo.request.utils.FavoriteApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.user.UserProvider;
import com.galvivo.views.DialogDownloadEpisodeSelector;
import com.galvivo.views.DialogRoomSelector;
import com.galvivo.views.widgets.ToastUtil;
import com.galvivo.views.widgets.TextDrawableView;

import tracking.ClickTracker;

import app.log.Logger;

import store.DramaStateStore;

import plugin.PluginManager;

import skin.ColorResolver;

/**
 * 详情功能按钮
 * 收藏
 * 分享
 * 下载
 * 投屏
 */
public class MovieExtraCardImpl extends AbsCardItemView implements View.OnClickListener {

    /**
     * Current drama, set by bind or setDrama; setVideoPath, share and download all do nothing
     * useful until it is set.
     */
    private DramaBean drama;
    /**
     * Starts empty so updateDownloadAlpha dims the download button until setVideoPath builds a
     * path.
     */
    private String videoPath = "";
    private ExtraViews views;
    /**
     * Episode last passed to setVideoPath; it is still null when the download or room dialogs open
     * before any episode was chosen.
     */
    private DramaVideosBean videoBean;
    /**
     * Server id of the user's favorite record, needed for removal; filled from setDrama's first
     * userFavorite entry or from the add response.
     */
    private String favoriteId;

    public MovieExtraCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.movie_extra_card_impl;
    }

    /**
     * When the user is not logged in, the method only shows a toast and sends no request.
     * Otherwise the favorite button's selected state picks add or remove. That state changes only
     * inside the success callbacks, so a failed request leaves the UI as it was.
     */
    private void toggleFavorite() {
        if (!UserProvider.getInstance().isLogin()) {
            ToastUtil.show("请登录后再操作！");
            return;
        }
        if (!views.favorite.isSelected()) {
            // The response string is kept as favoriteId so a later tap can remove the same record.
            FavoriteApi.getInstance().addFavorite(drama.getId(), new RequestCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    MovieExtraCardImpl.this.favoriteId = s;
                    views.favorite.setSelected(true);
                    DramaStateStore.setFavorite(drama.getId(), true);
                    refreshFavoriteState();
                }
            });
        }
        if (views.favorite.isSelected()) {
            // Removal is keyed by favoriteId, not by the drama id.
            FavoriteApi.getInstance().removeFavorite(favoriteId, new RequestCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    views.favorite.setSelected(false);
                    DramaStateStore.setFavorite(drama.getId(), false);
                    refreshFavoriteState();
                }
            });

        }
    }

    /**
     * Label and text color are derived from the button's selected state alone, so this must run
     * after every setSelected call to keep them in step.
     */
    private void refreshFavoriteState() {

        int selectColor = ColorResolver.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.mtrl_high_ripple_pressed_alpha);
        int defaultColor = ColorResolver.getInstance().getColor(AppContext.getContext(), com.muyue.tool.R.color.mtrl_low_ripple_default_alpha);
        boolean selected = views.favorite.isSelected();
        views.favorite.setTextColor(selected ? selectColor : defaultColor);
        views.favorite.setText(selected ? "已收藏" : "收藏");
    }

    public MovieExtraCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieExtraCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initViews(View view) {
        views = new ExtraViews(view);
        views.favorite.setOnClickListener(this);
        views.download.setOnClickListener(this);
        views.share.setOnClickListener(this);
        views.cast.setOnClickListener(this);
        // the watch-together room button is only shown when the plugin is enabled
        ConfigRoomPluginInfo config = PluginManager.getInstance().getConfig(ConfigRoomPluginInfo.class, "watchTogether");
        if (config != null && config.enable()) {
            views.room.setOnClickListener(this);
            views.room.setVisibility(VISIBLE);
        }

        // Top icons come from ColorResolver rather than the layout, so they follow whatever skin
        // it resolves.
        views.favorite.setDrawableTop(ColorResolver.getInstance().getDrawable(com.muyue.tool.R.drawable.skin_detail_collect_btn_img));
        views.share.setDrawableTop(ColorResolver.getInstance().getDrawable(com.muyue.tool.R.drawable.skin_detail_share_btn_img));
        views.download.setDrawableTop(ColorResolver.getInstance().getDrawable(com.muyue.tool.R.drawable.skin_detail_download_btn_img));
        views.cast.setDrawableTop(ColorResolver.getInstance().getDrawable(com.muyue.tool.R.drawable.skin_detail_casting_btn_img));
        views.room.setDrawableTop(ColorResolver.getInstance().getDrawable(com.muyue.tool.R.drawable.skin_detail_room_btn_img));
    }

    @Override
    public void bind(CardData data) {
        // Unchecked cast, so the card data must carry a DramaBean. It is assigned before setDrama,
        // so a null payload still clears the field while setDrama returns early.
        drama = (DramaBean) data.data;
        setDrama(drama);

        // Re-applied on every bind because videoPath persists across rebinds.
        updateDownloadAlpha();
    }

    /**
     * Requires drama to be set first, via bind or setDrama. Otherwise only a toast is shown and
     * neither the path nor the episode is stored.
     */
    public void setVideoPath(final DramaVideosBean path) {

        if (drama == null) {
            ToastUtil.show("视频数据异常！");
            return;
        }
        // DramaConverter builds the path from the drama and episode; an empty result keeps the
        // download button dimmed.
        videoPath = DramaConverter.buildVideoPath(drama, path);
        videoBean = path;
        updateDownloadAlpha();
        Logger.logDebug(MovieExtraCardImpl.class.getSimpleName(), "videoPath=" + videoPath);
    }

    /**
     * Ignored until a drama is bound; the episode is null if setVideoPath was never called.
     */
    public void downloadEpisodes() {
        if (drama == null) {
            return;
        }
        DialogDownloadEpisodeSelector.show(getContext(), drama, videoBean);
    }

    public void updateDownloadAlpha() {
        // Half opacity marks a missing path. It only changes the look: the button stays clickable
        // and still opens the selector.
        views.download.setAlpha(TextUtils.isEmpty(videoPath) ? 0.5f : 1f);
    }

    /**
     * Holds the five action buttons and the icon row, looked up once from the inflated layout.
     */
    static class ExtraViews {
        TextDrawableView share;
        TextDrawableView download;
        TextDrawableView favorite;
        TextDrawableView cast;
        TextDrawableView room;
        LinearLayout iconsLayout;

        ExtraViews(View view) {
            favorite = (TextDrawableView) view.findViewById(com.muyue.tool.R.id.tv_favorite);
            share = (TextDrawableView) view.findViewById(com.muyue.tool.R.id.tv_share);
            download = (TextDrawableView) view.findViewById(com.muyue.tool.R.id.tv_download);
            cast = (TextDrawableView) view.findViewById(com.muyue.tool.R.id.tv_cast);
            room = (TextDrawableView) view.findViewById(com.muyue.tool.R.id.tv_room);
            // The room button starts hidden. initViews reveals it only when the watchTogether
            // plugin is enabled, so this lookup must run before that check.
            room.setVisibility(GONE);
            iconsLayout = (LinearLayout) view.findViewById(com.muyue.tool.R.id.layout_icons);
        }
    }

    /**
     * Null is ignored and leaves the previous drama. A drama counts as favorited when its
     * userFavorite list is non-empty; for example, a first entry with id 42 sets favoriteId to
     * "42".
     */
    public void setDrama(DramaBean drama) {
        if (drama == null) {
            return;
        }
        this.drama = drama;
        boolean isFavorite = drama.getUserFavorite() != null && !drama.getUserFavorite().isEmpty();
        if (isFavorite) {
            favoriteId = "" + drama.getUserFavorite().get(0).getId();
        }
        // This selection drives both refreshFavoriteState and the add-or-remove choice in
        // toggleFavorite.
        views.favorite.setSelected(isFavorite);
        refreshFavoriteState();
    }

    @Override
    public void onClick(View v) {
        // Each id is tested in its own if, so a click runs only the branch whose id matches.
        // Favorite, share, download, cast and room clicks are reported to ClickTracker before
        // acting.
        if (v.getId() == com.muyue.tool.R.id.tv_vip_tips) {
            IntegralCenterActivity.Companion.start(getContext());
        }
        if (v.getId() == com.muyue.tool.R.id.tv_favorite || v.getId() == com.muyue.tool.R.id.layout_favorite) {
            ClickTracker.track(v);

            toggleFavorite();
        }
        if (v.getId() == com.muyue.tool.R.id.tv_share) {
            ClickTracker.track(v);

            if (drama != null)
                ActivityShare.start(getContext(), drama.getName(), drama.getId(), "config.share.setting.detail");
        }
        if (v.getId() == com.muyue.tool.R.id.tv_download) {
            ClickTracker.track(v);

            downloadEpisodes();
        }
        if (v.getId() == com.muyue.tool.R.id.tv_cast) {
            if (v.getId() == com.muyue.tool.R.id.tv_cast) ClickTracker.track(v);

            // Acts only when the view's context is the PlayDetailActvity itself and it has a play
            // controller; in any other host the click is tracked and nothing else happens.
            if (getContext() instanceof PlayDetailActvity) {
                PlayDetailActvity activity = (PlayDetailActvity) getContext();
                if (activity.getPlayController() != null) {
                    activity.getPlayController().setCastEnabled(false);
                }
            }
        }
        if (v.getId() == com.muyue.tool.R.id.tv_room) {
            ClickTracker.track(v);

            // The static flag is set before showing, so repeated taps do not stack dialogs; the
            // selector resets it when it is dismissed.
            if (!DialogRoomSelector.isSelectorShowing) {
                DialogRoomSelector.isSelectorShowing = true;
                DialogRoomSelector.showRoomSelector(getContext(), drama, videoBean);
            }
        }
    }
}
