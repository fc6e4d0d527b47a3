package com.galvivo.adapter.core;

import android.content.Context;

/**
 * Makes the card view that shows items of a card type.
 */
public interface CardFactory<T, H> {

    AbsCardItemView createCardView(Context context, int type);
}
