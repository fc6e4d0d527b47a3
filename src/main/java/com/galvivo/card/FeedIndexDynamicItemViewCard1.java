package com.galvivo.card;

import android.content.Context;

import com.muyue.tool.R;

/**
 * A drama in the two-column grid of a home section of style 2: a landscape cover with its name.
 */
public class FeedIndexDynamicItemViewCard1 extends FeedIndexDynamicItemViewCard0 {

    public FeedIndexDynamicItemViewCard1(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.movie_item_card_horizon;
    }
}
