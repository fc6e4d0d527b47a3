package com.galvivo.card;

import android.content.Context;

import com.muyue.tool.R;

/**
 * A drama card with a landscape cover, for two-column grids.
 */
public class MovieItemCardOfHorizonImpl extends MovieItemCardImpl {

    public MovieItemCardOfHorizonImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.movie_item_card_horizon;
    }
}
