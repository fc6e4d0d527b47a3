package app.webview;

import android.webkit.WebView;

/**
 * Progress and title callbacks with empty defaults, so subclasses override only what they need.
 */
public abstract class WebProgressListener {
    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
