package com.galvivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvivo.base.BaseActivity;
import com.muyue.tool.R;

/**
 * The main screen: the bottom tab bar and the page of the selected tab. While a full-screen ad
 * is on its way the tabs are locked.
 */
public class MainTabActivity extends BaseActivity {

    private LinearLayout tabBar;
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
