/*
 * Drama info card showing name, actors, HTML-stripped brief, rating and a follow button, without a
 * notice config or a nested action bar. bind fills the views from a DramaBean. A follow tap
 * toggles the drama's record in FollowStore, toasts on add, rebinds to retint the icon and reports
 * the follow to FollowTracker. setVideoPath only records the episode path used when a follow
 * record is created.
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
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.FollowTracker;
import com.galvivo.views.ActorTextView;
import com.galvivo.views.FeedbackTextButton;
import com.galvivo.views.widgets.MessageToaster;
import com.galvivo.views.widgets.TextDrawableView;

import entity.FollowRecord;

import follow.FollowStore;

import event.ShowDetailEvent;

import util.ListUtils;

import org.greenrobot.eventbus.EventBus;

public class MovieRoomInfoCardImpl extends AbsCardItemView implements View.OnClickListener {

    private RoomInfoViews views;
    private DramaBean drama;
    /**
     * Episode path saved with a new follow record; bind falls back to the first episode only when
     * it is empty.
     */
    private String videoPath;
    /**
     * Kept so onClick can rebind with the same data after toggling follow.
     */
    private CardData cardData;

    public MovieRoomInfoCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.movie_room_info_card_impl;
    }

    public MovieRoomInfoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieRoomInfoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The presence of a FollowRecord decides the direction: remove it when present, otherwise add
     * one with the current videoPath and zeros for both numeric arguments, then show a toast. With
     * no drama nothing happens.
     */
    private void toggleFollow() {
        if (drama != null) {
            FollowRecord record = FollowStore.getRecord(drama.getId());
            if (record == null) {
                FollowStore.add(drama, videoPath, 0.0f, 0.0f);
                MessageToaster.getInstance().showToast("追剧成功，记得去“我的”页面查看呦！");
            } else {
                FollowStore.remove(drama.getId());
            }
        }
    }

    @Override
    protected void initViews(View view) {
        views = new RoomInfoViews(view);
        views.follow.setOnClickListener(this);
        views.more.setOnClickListener(this);
    }

    @Override
    public void bind(CardData data) {
        // The payload is cast to DramaBean, so non-drama data fails here. Each call re-reads
        // FollowStore to pick the follow icon color, which is how a toggle becomes visible.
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

        // A path already set by setVideoPath is kept; for example, after choosing episode five,
        // the rebind on a follow tap leaves episode five's path in place.
        if (TextUtils.isEmpty(videoPath))
            if (!ListUtils.isEmpty(drama.getVideos())) {
                videoPath = drama.getVideos().get(0).getPath();
            }
        views.feedback.setData(drama.getId(), drama.getName());
    }

    static class RoomInfoViews {
        TextView desTips;
        TextView movieName;
        TextView info;
        TextView more;
        TextView actorTitle;
        ActorTextView actor;
        MovieRatingCardImpl ratingBar;
        TextDrawableView follow;
        FeedbackTextButton feedback;

        RoomInfoViews(View view) {
            desTips = (TextView) view.findViewById(com.muyue.tool.R.id.tv_des_tips);
            movieName = (TextView) view.findViewById(com.muyue.tool.R.id.tv_movie_name);
            info = (TextView) view.findViewById(com.muyue.tool.R.id.tv_info);
            more = (TextView) view.findViewById(com.muyue.tool.R.id.tv_more);
            actorTitle = (TextView) view.findViewById(com.muyue.tool.R.id.tv_actor_title);
            actor = (ActorTextView) view.findViewById(com.muyue.tool.R.id.tv_actor);
            ratingBar = (MovieRatingCardImpl) view.findViewById(com.muyue.tool.R.id.rating_bar);
            follow = (TextDrawableView) view.findViewById(com.muyue.tool.R.id.tv_follow);
            feedback = (FeedbackTextButton) view.findViewById(com.muyue.tool.R.id.tv_feedback);
        }
    }

    @Override
    public void onClick(View v) {
        // Both tv_more and rating_btn post ShowDetailEvent(true). Follow taps toggle, then rebind,
        // then track, in that order so the tint reads the updated store.
        if (v.getId() == com.muyue.tool.R.id.tv_more) {
            EventBus.getDefault().post(new ShowDetailEvent(true));
        }
        if (v.getId() == com.muyue.tool.R.id.rating_btn) {
            EventBus.getDefault().post(new ShowDetailEvent(true));
        }
        if (v.getId() == com.muyue.tool.R.id.tv_follow) {
            toggleFollow();
            bind(cardData);
            if (drama != null)
                FollowTracker.INSTANCE.trackFollow(drama.getName());
        }
    }

    /**
     * Tints every non-null compound drawable of the follow button with SRC_IN, so the icon takes
     * the solid color while keeping its shape.
     */
    public void setDrawableColor(int color) {
        Drawable[] compoundDrawables = views.follow.getCompoundDrawables();
        for (Drawable compoundDrawable : compoundDrawables) {
            if (compoundDrawable != null)
                compoundDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Null is ignored. Unlike the other info card, there is no nested card to forward the episode
     * to, so only the path is kept.
     */
    public void setVideoPath(DramaVideosBean videoBean) {
        if (videoBean == null) {
            return;
        }

        videoPath = videoBean.getPath();
    }
}
