package com.galvivo.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's activity base. onCreate runs the hooks in this order: onPreCreate and
 * beforeSetContentView (before the window is set up), initData (the intent's data and the theme),
 * the content view from getLayoutId (by default getContentLayoutId), setupStatusBar and
 * setupImmersiveStatusBar, then initView, initContent, initPlayer and onInitPage.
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
}
