package com.galvivo.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's activity base. onCreate runs the hooks in this order: onPreCreate and
 * beforeSetContentView (before the window is set up), then the content view from getLayoutId,
 * setupStatusBar, and initView, initContent and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onPreCreate(savedInstanceState);
        beforeSetContentView(savedInstanceState);
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        setupStatusBar(this);
        initView(savedInstanceState);
        initContent(savedInstanceState);
        initData(savedInstanceState);
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void onPreCreate(Bundle savedInstanceState) {
    }

    protected void beforeSetContentView(Bundle savedInstanceState) {
    }

    public void setupStatusBar(Context context) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initContent(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }
}
