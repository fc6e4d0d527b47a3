package com.galvivo.card;

import android.content.Context;

/**
 * A drama card with a portrait cover, for three-column grids.
 */
public class MovieItemCardOfPortraitImpl extends MovieItemCardImpl {

    public MovieItemCardOfPortraitImpl(Context context) {
        super(context);
    }
}
