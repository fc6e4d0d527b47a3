package com.galvivo.module.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvivo.base.BaseActivity;
import com.muyue.tool.R;

/**
 * Shows a web page; links open in the same page, and back goes back through them first.
 */
public class ActivityWeb extends BaseActivity {

    private WebView webView;

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, ActivityWeb.class).putExtra("url", url));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
