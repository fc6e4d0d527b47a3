package com.galvivo.module.shortvideo;

import android.content.Context;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.card.SnapFullVideoCardImpl;

/**
 * The short-video pager's cards: every item is a full-page video card.
 */
public class PlayerCardFactory implements CardFactory<CardItem, AbsCardItemView> {

    @Override
    public AbsCardItemView createCardView(Context context, int type) {
        return new SnapFullVideoCardImpl(context);
    }
}
