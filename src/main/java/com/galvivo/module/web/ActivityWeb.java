package com.galvivo.module.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.third.web.HiveWebView;
import com.muyue.tool.R;

import app.video.history.HistoryManager;
import app.webview.ExtendedWebViewClient;
import app.webview.HiveWebChromeClient;
import app.webview.WebBlockManager;
import app.webview.WebProgressListener;
import app.webview.WebViewListener;
import favoritedb.FavoriteManager;

/**
 * The web tab's browser: links open in the same page and back goes back through them first; the
 * blocked addresses of WebBlockManager are refused, each page that loads goes into the browsing
 * history, and "收藏" keeps the page in the favourites (a second tap drops it).
 */
public class ActivityWeb extends BaseActivity {

    private HiveWebView webView;
    private HiveWebChromeClient chromeClient;
    private TextView titleView;
    private TextView favoriteView;
    /** The title and address of the page shown. */
    private String pageTitle;
    private String pageUrl;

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
        titleView = findViewById(R.id.tv_title);
        favoriteView = findViewById(R.id.tv_favorite);
        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());
        favoriteView.setOnClickListener(v -> toggleFavorite());
        webView.getSettings().setJavaScriptEnabled(true);

        ExtendedWebViewClient client = new ExtendedWebViewClient();
        client.setListener(new WebViewListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                HistoryManager.save(title, url);
                showPage(title, url);
                WebBlockManager.getInstance().hideBlockedElements(webView);
            }
        });
        webView.setWebViewClient(client);
        chromeClient = new HiveWebChromeClient(webView);
        chromeClient.setProgressListener(new WebProgressListener() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });
        webView.setWebChromeClient(chromeClient);

        String url = getIntent().getStringExtra("url");
        showPage(null, url);
        webView.loadUrl(url);
    }

    private void showPage(String title, String url) {
        pageTitle = title;
        pageUrl = url;
        titleView.setText(TextUtils.isEmpty(title) ? url : title);
        favoriteView.setText(FavoriteManager.isFavorite(url) ? R.string.web_favorited : R.string.web_favorite);
    }

    private void toggleFavorite() {
        if (FavoriteManager.isFavorite(pageUrl)) {
            FavoriteManager.delete(pageUrl);
        } else {
            FavoriteManager.add(pageTitle, pageUrl);
        }
        showPage(pageTitle, pageUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        chromeClient.onActivityResult(requestCode, resultCode, data);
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
