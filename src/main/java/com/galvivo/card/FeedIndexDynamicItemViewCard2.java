package com.galvivo.card;

import android.content.Context;

import com.muyue.tool.R;

/**
 * A drama in the two-column grid of a home section of style 3: a landscape cover with its name.
 */
public class FeedIndexDynamicItemViewCard2 extends FeedIndexDynamicItemViewCard0 {

    public FeedIndexDynamicItemViewCard2(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.movie_item_card_horizon;
    }
}
