/*
 * Hosts the web home page: it binds a WebHomeLayout and a history button from fragment_web_home,
 * opens ActivityWeb with the URL of a clicked website or favorite entry, and opens
 * ActivityWebHistory from the history button. initViews builds the view holder and wires both
 * listeners. onResume and onHiddenChanged then refresh the layout by calling update and then
 * reload, so initViews has to have run before either of those callbacks.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.base.BaseFragment;
import com.galvivo.card.WebGridCardImpl;
import com.galvivo.module.web.ActivityWeb;
import com.galvivo.module.web.ActivityWebHistory;
import com.galvivo.module.web.WebHomeLayout;
import com.galvivo.request.net.data.WebsiteInfo;
import com.muyue.tool.R;

import navigation.HomeTabsProvider;

import favorite.FavoriteInfo;

import app.lifecycle.PageCallback;

import app.model3.PayloadKind;

import app.core.AppContext;

import ui.StatusBarUtil;

import event.HistoryChangedEvent;

public class FragmentWebHome extends BaseFragment implements PageCallback, WebGridCardImpl.OnItemClickListener, View.OnClickListener {
    private HomeViewHolder homeViews;

    /**
     * Holds the two views, looked up once from the content view, so later callbacks reuse them
     * without calling findViewById again.
     */
    static class HomeViewHolder {
        WebHomeLayout homeLayout;
        ImageView historyButton;

        HomeViewHolder(View parent) {
            historyButton = parent.findViewById(R.id.iv_history);
            homeLayout = parent.findViewById(R.id.layout_home);
        }
    }

    @Override
    public void onMessageReceived(HistoryChangedEvent event) {
    }

    @Override
    public void onWebsiteClick(WebsiteInfo card) {
        ActivityWeb.start(getActivity(), card.getUrl());
    }

    @Override
    public void onFavoriteClick(FavoriteInfo param) {
        ActivityWeb.start(getActivity(), param.getUrl());
    }

    @Override
    protected void initViews() {
        homeViews = new HomeViewHolder(getContentView());
        homeViews.homeLayout.setOnItemClickListener(this);
        homeViews.historyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the history button has this listener; because of the id check, any other view
        // routed here does nothing.
        if (v.getId() == R.id.iv_history) {
            ActivityWebHistory.start(getActivity());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_web_home;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to be handled elsewhere.
        return false;
    }

    @Override
    public void onStateChanged(PayloadKind state) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs on both hide and show, so the layout is refreshed even when the fragment is
        // being hidden.
        homeViews.homeLayout.update();
        homeViews.homeLayout.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        homeViews.homeLayout.update();
        homeViews.homeLayout.reload();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // keep content clear of the status bar and the navigation bar
        view.setPadding(0, StatusBarUtil.getStatusBarHeight(AppContext.getContext()), 0, HomeTabsProvider.getNavigationBarHeight(getActivity()));
    }
}
