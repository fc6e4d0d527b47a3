package com.galvivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseFragment;
import com.galvivo.views.TabButtonLayout;
import com.muyue.tool.R;

import app.tab.TabFactory;
import app.update.UpdateHelper;
import skin.ColorResolver;

/**
 * The main screen: the bottom tab bar made by TabFactory from config "config.function.list", and
 * the page of the selected tab. While a full-screen ad is on its way the tabs are locked.
 */
public class MainTabActivity extends BaseActivity {

    private static final String KEY_TAB = "current_tab";

    private LinearLayout tabBar;
    private String currentTag;
    private boolean tabsLocked;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MainTabActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabBar = findViewById(R.id.layout_tabs);
        showTabs();
        // A screen made again (e.g. after a rotation) goes back to the tab it showed.
        String restored = savedInstanceState == null ? null : savedInstanceState.getString(KEY_TAB);
        selectTab(restored != null ? restored : TabFactory.getDefaultTabTag());
        if (savedInstanceState == null) {
            // Once per start: a newer version on the server opens the update prompt.
            UpdateHelper.getInstance().update(false);
        }
    }

    /** The tab buttons, in the skin's colours. */
    private void showTabs() {
        TabFactory.populateTabs(tabBar);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View tab = tabBar.getChildAt(i);
            tab.setOnClickListener(v -> selectTab((String) v.getTag()));
            if (tab instanceof TabButtonLayout) {
                ((TabButtonLayout) tab).setChecked(tab.getTag().equals(currentTag));
            }
        }
    }

    @Override
    public void applySkin() {
        tabBar.setBackgroundColor(ColorResolver.getInstance().getColor(this, R.color.skin_tabbar_page_bg_color));
    }

    /** A theme was applied: the tab bar takes the new skin's colours. */
    @Override
    public void onSkinChanged() {
        showTabs();
        super.onSkinChanged();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TAB, currentTag);
    }

    public String getCurrentTag() {
        return currentTag;
    }

    /**
     * Shows the tab's page, made by TabFactory on first use and kept afterwards. Locked tabs, or a
     * tag without a page, leave the current tab as it is.
     */
    public void selectTab(String tag) {
        if (tabsLocked || tag == null || tag.equals(currentTag)) {
            return;
        }
        TabButtonLayout button = tabBar.findViewWithTag(tag);
        FragmentManager manager = getSupportFragmentManager();
        Fragment page = manager.findFragmentByTag(tag);
        if (page == null) {
            page = TabFactory.createFragment(tag, button == null ? null : button.getPluginName(),
                    button == null ? null : button.getPluginViewClassName());
        }
        if (page == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // Every other page is hidden, also the pages a made-again screen gets back.
        for (Fragment other : manager.getFragments()) {
            if (other != page && other.getId() == R.id.layout_tab_content) {
                transaction.hide(other);
            }
        }
        if (page.isAdded()) {
            transaction.show(page);
        } else {
            transaction.add(R.id.layout_tab_content, page, tag);
        }
        transaction.commitNowAllowingStateLoss();
        currentTag = tag;
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View tab = tabBar.getChildAt(i);
            if (tab instanceof TabButtonLayout) {
                ((TabButtonLayout) tab).setChecked(tag.equals(tab.getTag()));
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment current = currentTag == null ? null : getSupportFragmentManager().findFragmentByTag(currentTag);
        if (current instanceof BaseFragment && ((BaseFragment) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public boolean isTabsLocked() {
        return tabsLocked;
    }

    /** Locked tabs ignore taps. */
    public void setTabsLocked(boolean locked) {
        tabsLocked = locked;
        if (tabBar != null) {
            setEnabled(tabBar, !locked);
        }
    }

    private static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabled(group.getChildAt(i), enabled);
            }
        }
    }
}
