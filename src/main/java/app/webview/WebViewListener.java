/*
 * Optional WebView event hooks with no-op defaults, used by ExtendedWebViewClient; the two boolean
 * hooks return false, which leaves the default handling in place.
 */
package app.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * WebView的一些事件回调
 */
public abstract class WebViewListener {

    public void onLoadResource(WebView view, String url){}

    public void onInterceptRequest(WebView view, String url){}

    /**
     * 返回值代表是否要拦截返回
     */
    public boolean onPageStarted(WebView view, String url, Bitmap favicon){
        return false;
    }

    public void onPageFinished(WebView view, String url){}

    /**
     * 返回值代表是否要拦截返回
     */
    public boolean shouldOverrideUrl(WebView view, String url){
        return false;
    }
}
