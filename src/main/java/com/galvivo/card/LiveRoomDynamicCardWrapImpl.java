package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.CardData;
import com.galvivo.request.net.data.ConfigRoomCarousel;

import app.config.ConfigManager;

/**
 * The live home's header: the live carousel of config "config.live.carousel", one
 * LiveCarouseImageCardImpl per slide in a row; hidden without slides.
 */
public class LiveRoomDynamicCardWrapImpl extends HorizontalScrollView {

    static final String CAROUSEL_KEY = "config.live.carousel";

    private final LinearLayout cards;

    public LiveRoomDynamicCardWrapImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        cards = new LinearLayout(context);
        addView(cards);
    }

    /** Shows the slides of the config anew. */
    public void loadData() {
        cards.removeAllViews();
        ConfigRoomCarousel carousel = ConfigManager.getInstance().getObject(CAROUSEL_KEY, ConfigRoomCarousel.class, null);
        int width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        if (carousel != null && carousel.getList() != null) {
            for (ConfigRoomCarousel.ListBean slide : carousel.getList()) {
                LiveCarouseImageCardImpl card = new LiveCarouseImageCardImpl(getContext());
                card.bindData(new CardData(0, slide));
                cards.addView(card, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        setVisibility(cards.getChildCount() == 0 ? GONE : VISIBLE);
    }
}
