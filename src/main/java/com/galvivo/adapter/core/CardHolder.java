package com.galvivo.adapter.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list's holder of one card view, or of the list's header or footer view.
 */
public class CardHolder<T> extends RecyclerView.ViewHolder {

    public final AbsCardItemView card;

    public CardHolder(AbsCardItemView card) {
        super(card);
        this.card = card;
    }

    public CardHolder(View view) {
        super(view);
        this.card = view instanceof AbsCardItemView ? (AbsCardItemView) view : null;
    }
}
