package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.request.net.data.DramaBean;

/**
 * A drama's score: its stars (of 10) as five stars and as a number.
 */
public class MovieRatingCardImpl extends AbsCardItemView {

    private RatingBar ratingBar;
    private TextView ratingText;

    public MovieRatingCardImpl(Context context) {
        super(context);
    }

    public MovieRatingCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.movie_rating_card_impl;
    }

    @Override
    protected void initViews(View view) {
        ratingBar = view.findViewById(com.muyue.tool.R.id.rating_movie);
        ratingText = view.findViewById(com.muyue.tool.R.id.tv_movie_rating);
    }

    @Override
    public void bind(CardData data) {
        DramaBean drama = (DramaBean) data.data;
        ratingBar.setRating(drama.getStars() / 2);
        ratingText.setText(String.valueOf(drama.getStars()));
    }
}
