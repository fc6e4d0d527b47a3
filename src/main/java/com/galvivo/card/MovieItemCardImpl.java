package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.muyue.tool.R;

import app.core.ImageHelper;

/**
 * A drama in a grid: its cover, name and remark; a tap opens its play-detail screen.
 */
public class MovieItemCardImpl extends AbsCardItemView implements View.OnClickListener {

    protected ImageView coverView;
    protected TextView nameView;
    protected TextView remarkView;
    protected DramaBean movie;

    public MovieItemCardImpl(Context context) {
        super(context);
    }

    public MovieItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.movie_item_card_portrait;
    }

    @Override
    protected void initViews(View root) {
        coverView = root.findViewById(R.id.iv_movie_cover);
        nameView = root.findViewById(R.id.tv_movie_name);
        remarkView = root.findViewById(R.id.tv_movie_remark);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardData cardData) {
        if (!(cardData.data instanceof DramaBean)) {
            return;
        }
        movie = (DramaBean) cardData.data;
        nameView.setText(movie.getName());
        remarkView.setText(movie.getRemark());
        if (movie.getCoverImage() != null) {
            ImageHelper.loadImage(coverView, movie.getCoverImage().getPath());
        } else {
            ImageHelper.loadImage(coverView, null);
        }
    }

    public DramaBean getMovie() {
        return movie;
    }

    @Override
    public void onClick(View v) {
        PlayDetailActvity.startMovieFromDrama(getContext(), movie);
    }
}
