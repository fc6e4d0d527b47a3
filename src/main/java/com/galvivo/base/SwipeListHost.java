package com.galvivo.base;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a swipe-back list screen tells its ListDataLoader: its cards, its grid and where its
 * pages come from.
 */
public interface SwipeListHost {

    CardFactory getCardFactory();

    RecyclerView.LayoutManager getLayoutManager();

    /** The cards of a page (or of a JSON the screen loads itself); null when it can't be read. */
    List<CardData> parseResponse(String response);

    /** The page URL; empty or null when the screen hands its data over itself. */
    String getRequestUrl();

    /** The page request's parameters; none by default. */
    default Map<String, String> getRequestParams() {
        return new HashMap<>();
    }

    /** Whether scrolling to the end asks for the next page; yes by default. */
    default boolean isPagingEnabled() {
        return true;
    }

    /** Whether a "load more" row ends the list; yes by default. */
    default boolean isFooterEnabled() {
        return true;
    }

    /** A page was shown. */
    default void onLoadFinished() {
    }
}
