package com.galvivo.module.web;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galvivo.card.WebGridCardImpl;

/**
 * The web tab's page: the grid of websites from config. Taps go to the listener set here.
 */
public class WebHomeLayout extends LinearLayout {

    private WebGridCardImpl gridCard;
    private WebGridCardImpl.OnItemClickListener listener;

    public WebHomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        reload();
    }

    public void setOnItemClickListener(WebGridCardImpl.OnItemClickListener listener) {
        this.listener = listener;
        gridCard.setOnItemClickListener(listener);
    }

    /** Builds the grid again from the current config. */
    public void reload() {
        removeAllViews();
        gridCard = new WebGridCardImpl(getContext());
        gridCard.setOnItemClickListener(listener);
        addView(gridCard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the saved pages again; the favourites list comes with the web area. */
    public void update() {
    }
}
