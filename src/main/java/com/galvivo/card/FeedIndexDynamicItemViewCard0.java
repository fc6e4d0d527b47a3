package com.galvivo.card;

import android.content.Context;

/**
 * A drama in the grid of a home section of style 1: a portrait cover with its name; a tap opens
 * the play-detail screen.
 */
public class FeedIndexDynamicItemViewCard0 extends MovieItemCardImpl {

    public FeedIndexDynamicItemViewCard0(Context context) {
        super(context);
    }
}
