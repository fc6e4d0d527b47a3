/*
 * Shows one drama's details on a card. bindData copies the DramaBean's name, actor, director,
 * rating, info line, HTML brief and cover thumbnail into views that MovieDetailViews looks up
 * once, and keeps the bean for later clicks. Clicks change nothing locally: a close tap posts
 * ShowDetailEvent(false) and a cover tap posts UserAvatarEvent with the cover's thumbnail path on
 * the default EventBus, so subscribers decide what happens. initView must run before bindData,
 * because bindData writes through views.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.DramaConverter;

import event.ShowDetailEvent;
import event.UserAvatarEvent;

import app.glide.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class MovieDetailCardImpl extends AbsCardItemView implements View.OnClickListener {
    private MovieDetailViews views;

    private DramaBean vod;

    public MovieDetailCardImpl(Context context) {
        super(context);
    }

    @Override
    protected void initView(View view) {
        // The card itself, the cover and the close icon all share onClick; a tap on the card body
        // matches neither id, so it posts nothing.
        views = new MovieDetailViews(view);
        setOnClickListener(this);
        views.coverImage.setOnClickListener(this);
        views.closeButton.setOnClickListener(this);
    }

    @Override
    public void bindData(CardData data) {
        // The cast assumes the CardData wraps a DramaBean, and any other payload throws
        // ClassCastException. The bean is kept in vod because a later cover click reads its
        // thumbnail path.
        vod = (DramaBean) data.data;
        views.actorText.setText(vod.getActor());
        views.directorText.setText(vod.getDirector());
        DramaConverter.setRating(views.ratingBar, views.ratingText, vod.getStars());
        views.infoText.setText(DramaConverter.formatInfo(vod));
        // The brief is parsed as HTML, so tags in it render as formatting instead of showing as
        // text.
        views.detailText.setText(Html.fromHtml(vod.getBrief()));
        views.name.setText(vod.getName());
        ImageLoader.loadWithPlaceholder(views.coverImage, vod.getCoverImage().getThumbnailPath(), com.muyue.tool.R.dimen.movie_image_radius);
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent ifs, but a view carries one id, so each tap posts at most
        // one event.
        if (v.getId() == com.meishu.sdk.R.id.iv_close) {
            EventBus.getDefault().post(new ShowDetailEvent(false));
        }
        if (v.getId() == com.muyue.tool.R.id.iv_cover) {
            EventBus.getDefault().post(new UserAvatarEvent(vod.getCoverImage().getThumbnailPath()));
        }
    }

    static class MovieDetailViews {
        TextView name;
        TextView titleText;
        TextView actorText;
        TextView directorText;
        TextView ratingText;
        TextView infoText;
        TextView detailText;
        ImageView coverImage;
        ImageView closeButton;
        RatingBar ratingBar;
        RelativeLayout detailRoot;

        MovieDetailViews(View root) {
            name = root.findViewById(com.muyue.tool.R.id.tv_movie_name);
            closeButton = root.findViewById(com.meishu.sdk.R.id.iv_close);
            ratingBar = root.findViewById(com.muyue.tool.R.id.rating_movie);
            ratingText = root.findViewById(com.muyue.tool.R.id.tv_movie_rating);
            infoText = root.findViewById(com.muyue.tool.R.id.tv_info);
            actorText = root.findViewById(com.muyue.tool.R.id.tv_actor);
            directorText = root.findViewById(com.muyue.tool.R.id.tv_director);
            titleText = root.findViewById(com.meishu.sdk.R.id.tv_title);
            detailText = root.findViewById(com.muyue.tool.R.id.tv_detail);
            coverImage = root.findViewById(com.muyue.tool.R.id.iv_cover);
            detailRoot = root.findViewById(com.muyue.tool.R.id.layout_detail_root);
        }
    }

    public MovieDetailCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieDetailCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.movie_detail_card_impl;
    }
}
