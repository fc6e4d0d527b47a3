package com.galvivo.base;

import android.os.Bundle;

/**
 * The launch screen's base: once the content view is set, it starts the server check.
 */
public abstract class BaseSplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAndCheckServer();
    }

    protected abstract void initAndCheckServer();
}
