/*
 * Info card showing a drama's name, actors, HTML-stripped brief, rating and a follow button, with
 * a MovieExtraCardImpl action bar nested inside. bind fills every view from a DramaBean and
 * forwards the same CardData to the rating and extra cards. setVideoPath and setExtraDrama pass
 * later updates down to the extra card. Following is stored locally in FollowStore, and after each
 * follow tap the card rebinds itself so the icon tint matches the new record.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.drawable.HtmlStripper;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.request.net.data.ConfigDetailNoticeInfo;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.FollowTracker;
import com.galvivo.views.ActorTextView;
import com.galvivo.views.FeedbackTextButton;
import com.galvivo.views.widgets.ToastUtil;
import com.galvivo.views.widgets.TextDrawableView;

import entity.FollowRecord;

import follow.FollowStore;

import app.config.ConfigManager;

import event.ShowDetailEvent;

import util.ListUtils;

import org.greenrobot.eventbus.EventBus;

public class MovieInfoCardImpl extends AbsCardItemView implements View.OnClickListener {

    private InfoViews views;
    private DramaBean drama;
    /**
     * Path stored with a new follow record. It comes from setVideoPath, or from the first episode
     * in bind when still empty.
     */
    private String videoPath;
    /**
     * Last bound data, reused by onClick to rebind after a follow toggle.
     */
    private CardData cardData;

    public MovieInfoCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.movie_info_card_impl;
    }

    public MovieInfoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieInfoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A stored FollowRecord means the drama is followed, so a tap removes it. Otherwise the tap
     * adds a record with the current videoPath and both numeric arguments zero, then shows a
     * toast. With no drama bound nothing changes.
     */
    private void toggleFollow() {
        if (drama != null) {
            FollowRecord record = FollowStore.getRecord(drama.getId());
            if (record == null) {
                FollowStore.add(drama, videoPath, 0.0f, 0.0f);
                ToastUtil.show("追剧成功，记得去“我的”页面查看呦！");
            } else {
                FollowStore.remove(drama.getId());
            }
        }
    }

    @Override
    protected void initViews(View view) {
        views = new InfoViews(view);
        views.follow.setOnClickListener(this);
        views.more.setOnClickListener(this);

        // Notice text from remote config replaces the tip only when non-empty; otherwise the
        // layout's own text stays.
        ConfigDetailNoticeInfo config = ConfigManager.getInstance().getObject("app.config.detail.notice", ConfigDetailNoticeInfo.class, null);
        if (config != null && !TextUtils.isEmpty(config.getContent())) {
            views.desTips.setText(config.getContent());
        }
    }

    /**
     * Does nothing before initViews has built the views, or if the layout has no extra card.
     */
    public void setExtraDrama(DramaBean drama) {
        if (views != null && views.extraCard != null)
            views.extraCard.setDrama(drama);
    }

    @Override
    public void bind(CardData data) {
        this.cardData = data;
        drama = (DramaBean) data.data;
        views.ratingBar.bind(data);
        views.actor.setText(drama.getActor());
        views.info.setText(HtmlStripper.strip(drama.getBrief()));
        views.movieName.setText(drama.getName());
        views.desTips.setSelected(true);
        views.desTips.getPaint().setUnderlineText(true);
        FollowRecord record = FollowStore.getRecord(drama.getId());
        setDrawableColor(getContext().getResources().getColor(record == null ? com.muyue.tool.R.color.m3_alert_dialog_icon_margin : com.muyue.tool.R.color.m3_appbar_expanded_title_margin_bottom));
        views.follow.setVisibility(VISIBLE);

        // Fills the path only when empty, so a path set by setVideoPath is kept. For example,
        // after setVideoPath with episode three, a rebind does not revert to episode one.
        if (TextUtils.isEmpty(videoPath))
            if (!ListUtils.isEmpty(drama.getVideos())) {
                videoPath = drama.getVideos().get(0).getPath();
            }
        views.feedback.setData(drama.getId(), drama.getName());
        // Passes the same CardData on, and the extra card reads the DramaBean from it.
        views.extraCard.bind(data);
    }

    static class InfoViews {
        TextView desTips;
        TextView movieName;
        TextView info;
        TextView more;
        TextView actorTitle;
        ActorTextView actor;
        MovieRatingCardImpl ratingBar;
        TextDrawableView follow;
        FeedbackTextButton feedback;
        MovieExtraCardImpl extraCard;

        InfoViews(View view) {
            desTips = (TextView) view.findViewById(com.muyue.tool.R.id.tv_des_tips);
            movieName = (TextView) view.findViewById(com.muyue.tool.R.id.tv_movie_name);
            info = (TextView) view.findViewById(com.muyue.tool.R.id.tv_info);
            more = (TextView) view.findViewById(com.muyue.tool.R.id.tv_more);
            actorTitle = (TextView) view.findViewById(com.muyue.tool.R.id.tv_actor_title);
            actor = (ActorTextView) view.findViewById(com.muyue.tool.R.id.tv_actor);
            ratingBar = (MovieRatingCardImpl) view.findViewById(com.muyue.tool.R.id.rating_bar);
            follow = (TextDrawableView) view.findViewById(com.muyue.tool.R.id.tv_follow);
            feedback = (FeedbackTextButton) view.findViewById(com.muyue.tool.R.id.tv_feedback);
            extraCard = (MovieExtraCardImpl) view.findViewById(com.muyue.tool.R.id.movie_extra_card);
        }
    }

    @Override
    public void onClick(View v) {
        // Both tv_more and rating_btn post ShowDetailEvent(true) to the default EventBus for
        // whichever subscriber shows the details.
        if (v.getId() == com.muyue.tool.R.id.tv_more) {
            EventBus.getDefault().post(new ShowDetailEvent(true));
        }
        if (v.getId() == com.muyue.tool.R.id.rating_btn) {
            EventBus.getDefault().post(new ShowDetailEvent(true));
        }
        if (v.getId() == com.muyue.tool.R.id.tv_follow) {
            toggleFollow();
            // The rebind recolors the follow icon. It must come after toggleFollow so FollowStore
            // already reflects the change.
            bind(cardData);
            if (drama != null)
                FollowTracker.INSTANCE.trackFollow(drama.getName());
        }
    }

    /**
     * SRC_IN keeps each drawable's shape but paints it entirely in the given color. Null slots
     * among the left, top, right and bottom drawables are skipped.
     */
    public void setDrawableColor(int color) {
        Drawable[] compoundDrawables = views.follow.getCompoundDrawables();
        for (Drawable compoundDrawable : compoundDrawables) {
            if (compoundDrawable != null)
                compoundDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }


    /**
     * Null is ignored. The extra card is updated first, and it accepts the episode only once a
     * drama is bound, so call this after bind.
     */
    public void setVideoPath(DramaVideosBean videoBean) {
        if (videoBean == null) {
            return;
        }

        this.views.extraCard.setVideoPath(videoBean);
        videoPath = videoBean.getPath();
    }
}
