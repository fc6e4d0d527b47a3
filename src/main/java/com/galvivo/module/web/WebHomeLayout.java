package com.galvivo.module.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.card.WebFavoriteCardImpl;
import com.galvivo.card.WebGridCardImpl;
import com.galvivo.card.WebHistoryCardImpl;
import com.galvivo.card.WebSearchHistoryCardImpl;
import com.muyue.tool.R;

import java.util.List;
import java.util.function.Function;

import app.db.videorecord.DanmuPresenter;
import app.db.videorecord.KeywordHistory;
import app.video.history.HistoryManager;
import app.video.history.KeywordHistoryManager;
import event.BaseEventListener;
import favorite.FavoriteInfo;
import favoritedb.FavoriteManager;

/**
 * The web tab's page: an address line with the addresses typed before, the grid of websites from
 * config, the favourites and the latest pages opened. Taps on sites and favourites go to the
 * listener set here; the others open the page in ActivityWeb.
 */
public class WebHomeLayout extends LinearLayout {

    /** How many typed addresses and pages opened the page shows; the history screen has all. */
    static final int RECENT = 5;

    private WebGridCardImpl gridCard;
    private WebGridCardImpl.OnItemClickListener listener;
    private final EditText addressView;

    public WebHomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.web_home_layout, this);
        addressView = findViewById(R.id.et_address);
        findViewById(R.id.tv_open).setOnClickListener(v -> openAddress(addressView.getText().toString().trim()));
        addressView.setOnEditorActionListener((v, actionId, event) -> {
            openAddress(addressView.getText().toString().trim());
            return true;
        });
        reload();
        update();
    }

    public void setOnItemClickListener(WebGridCardImpl.OnItemClickListener listener) {
        this.listener = listener;
        gridCard.setOnItemClickListener(listener);
    }

    /** Builds the grid again from the current config. */
    public void reload() {
        ViewGroup grid = findViewById(R.id.layout_grid);
        grid.removeAllViews();
        gridCard = new WebGridCardImpl(getContext());
        gridCard.setOnItemClickListener(listener);
        grid.addView(gridCard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the saved pages again: the typed addresses, the favourites and the latest history. */
    public void update() {
        showCards(findViewById(R.id.layout_keywords), KeywordHistoryManager.listRecent(RECENT), WebSearchHistoryCardImpl::new,
                data -> openAddress(((KeywordHistory) data).getTitle()), this::update);
        List<FavoriteInfo> favorites = FavoriteManager.listAll();
        findViewById(R.id.tv_favorites_title).setVisibility(favorites.isEmpty() ? GONE : VISIBLE);
        showCards(findViewById(R.id.layout_favorites), favorites, WebFavoriteCardImpl::new, data -> {
            if (listener != null) {
                listener.onFavoriteClick((FavoriteInfo) data);
            }
        }, this::update);
        List<DanmuPresenter> history = HistoryManager.listRecent(RECENT);
        findViewById(R.id.tv_history_title).setVisibility(history.isEmpty() ? GONE : VISIBLE);
        showCards(findViewById(R.id.layout_history), history, WebHistoryCardImpl::new,
                data -> ActivityWeb.start(getContext(), ((DanmuPresenter) data).getUrl()), this::update);
    }

    /** Opens what was typed, as an https address when it names no scheme, and keeps it. */
    private void openAddress(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String url = text.contains("://") ? text : "https://" + text;
        KeywordHistoryManager.saveOrUpdate(text, url);
        ActivityWeb.start(getContext(), url);
        update();
    }

    interface OnCardTap {
        void onTap(Object data);
    }

    /**
     * Fills the container with one card per item. A card's event 0 (a tap) goes to onTap with its
     * item; any other (a delete) goes to onDelete.
     */
    static <T> void showCards(LinearLayout container, List<T> items, Function<Context, AbsCardItemView> card, OnCardTap onTap, Runnable onDelete) {
        container.removeAllViews();
        for (T item : items) {
            AbsCardItemView view = card.apply(container.getContext());
            view.setBaseEventImpl(new BaseEventListener() {
                @Override
                public void onEvent(int type, Object data, View v) {
                    if (type == 0) {
                        onTap.onTap(data);
                    } else {
                        onDelete.run();
                    }
                }
            });
            view.bindData(new CardItem(0, item));
            container.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
