package com.galvivo.module.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvivo.base.BaseActivity;
import com.galvivo.card.WebFavoriteCardImpl;
import com.galvivo.card.WebHistoryCardImpl;
import com.muyue.tool.R;

import app.db.videorecord.DanmuPresenter;
import app.video.history.HistoryManager;
import favorite.FavoriteInfo;
import favoritedb.FavoriteManager;

/**
 * The web tab's saved pages: the favourites and every page opened, the latest first. A tap opens
 * the page, a card's close button deletes it, and "清空" clears the browsing history after a
 * confirm.
 */
public class ActivityWebHistory extends BaseActivity {

    /** How many pages opened the screen lists. */
    static final int MAX = 200;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityWebHistory.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_history;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_clear).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.web_clear_confirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    HistoryManager.clear();
                    show();
                })
                .show());
    }

    @Override
    protected void onResume() {
        super.onResume();
        show();
    }

    private void show() {
        WebHomeLayout.showCards(findViewById(R.id.layout_favorites), FavoriteManager.listAll(), WebFavoriteCardImpl::new,
                data -> ActivityWeb.start(this, ((FavoriteInfo) data).getUrl()), this::show);
        WebHomeLayout.showCards(findViewById(R.id.layout_history), HistoryManager.listRecent(MAX), WebHistoryCardImpl::new,
                data -> ActivityWeb.start(this, ((DanmuPresenter) data).getUrl()), this::show);
    }
}
