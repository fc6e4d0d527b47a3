package com.galvivo.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's activity base. onCreate runs the hooks in this order: onPreCreate and
 * beforeSetContentView (before the window is set up), onPrepareWindow, initData (the intent's data
 * and the theme), the content view from getLayoutId (by default getContentLayoutId),
 * setupStatusBar and setupImmersiveStatusBar, then initView, initContent, initPlayer, onInitPage,
 * onInitView, and onRestore when the activity comes back from a saved state.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** One dp in pixels. */
    protected int dp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onPreCreate(savedInstanceState);
        beforeSetContentView(savedInstanceState);
        super.onCreate(savedInstanceState);
        dp = Math.round(getResources().getDisplayMetrics().density);
        onPrepareWindow(this);
        initData(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        setupStatusBar(this);
        setupImmersiveStatusBar(this);
        initView(savedInstanceState);
        initContent(savedInstanceState);
        initPlayer(savedInstanceState);
        onInitPage(savedInstanceState);
        onInitView(savedInstanceState);
        if (savedInstanceState != null) {
            onRestore();
        }
    }

    protected int getLayoutId() {
        return getContentLayoutId();
    }

    protected int getContentLayoutId() {
        return 0;
    }

    protected void onPreCreate(Bundle savedInstanceState) {
    }

    protected void beforeSetContentView(Bundle savedInstanceState) {
    }

    public void setupStatusBar(Context context) {
    }

    public void setupImmersiveStatusBar(Context context) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initContent(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initPlayer(Bundle savedInstanceState) {
    }

    protected void onInitPage(Bundle savedInstanceState) {
    }

    protected void onInitView(Bundle savedInstanceState) {
    }

    /** Sets the window up before the content: flags, bar colours. */
    public void onPrepareWindow(Context context) {
    }

    /** Runs after onCreate when the activity comes back from a saved state. */
    public void onRestore() {
    }

    /** Colours the status bar in the screen's colour, with dark or light icons. */
    public void applyStatusBar(boolean darkIcon) {
    }

    public void applyStatusBarColor(boolean darkIcon, int color) {
        getWindow().setStatusBarColor(color);
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkIcon ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
