package com.galvivo.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import skin.SkinManager;
import skinhook.SkinObserver;
import statusbar.StatusBarHelper;

/**
 * The app's activity base. onCreate runs the hooks in this order: onPreCreate and
 * beforeSetContentView (before the window is set up), onPrepareWindow, initData (the intent's data
 * and the theme), the content view from getLayoutId (by default getContentLayoutId),
 * setupStatusBar and setupImmersiveStatusBar, then initView, initContent, initPlayer, onInitPage,
 * onInitView, and onRestore when the activity comes back from a saved state. While it lives, a skin
 * change (a theme applied) reaches onSkinChanged.
 */
public abstract class BaseActivity extends AppCompatActivity implements SkinObserver {

    /** One dp in pixels. */
    protected int dp;

    /** The status bar of a screen that colours its own (setupStatusBar). */
    protected StatusBarHelper statusBarHelper;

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
        applySkin();
        if (savedInstanceState != null) {
            onRestore();
        }
        SkinManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSkinChanged(String skinName) {
        onSkinChanged();
    }

    /** The skin changed: the screen colours itself again. */
    public void onSkinChanged() {
        applySkin();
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

    /** Colours the views in the current skin; runs once the views are set up. */
    public void applySkin() {
    }

    /** What a screen started for a result answers. */
    public interface ActivityResultCallback {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    private static final int RESULT_REQUEST = 0x7F01;
    private ActivityResultCallback resultCallback;

    /** Starts the intent; its answer goes to the callback. */
    public void startForResult(Intent intent, ActivityResultCallback callback) {
        resultCallback = callback;
        startActivityForResult(intent, RESULT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_REQUEST && resultCallback != null) {
            ActivityResultCallback callback = resultCallback;
            resultCallback = null;
            callback.onResult(requestCode, resultCode, data);
        }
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
