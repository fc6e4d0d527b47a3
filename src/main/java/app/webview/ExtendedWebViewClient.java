/*
 * Forwards WebViewClient callbacks to an optional WebViewListener, blocks requests whose URL
 * WebBlockManager matches, and lets the user decide each SSL certificate failure through a dialog.
 * Each forwarding method checks the listener for null, so without one the client behaves like the
 * base class apart from blocking and the SSL dialog.
 */
package app.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class ExtendedWebViewClient extends WebViewClient{

    private WebViewListener listener;

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);

        if(listener != null){
            listener.onLoadResource(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if(listener != null){
            listener.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A listener that returns true replaces the base onPageStarted call; false runs both.
        if(listener != null && listener.onPageStarted(view, url, favicon)){
            return;
        }
        super.onPageStarted(view, url, favicon);
    }

    /**
     * ssl验证失败时由用户选择继续或取消
     */
    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        // The handler stays pending until the user chooses: continue calls proceed, while cancel
        // or the back key calls cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage("ssl证书验证失败");
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.proceed();
            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of the back key cancels, so a press and its release do not act
                // twice; returning true consumes the key, and other keys pass on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    handler.cancel();
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Substring match against the block list. A hit answers with an empty response that has no
        // MIME type, encoding or body, and the listener is not told.
        if(WebBlockManager.getInstance().isBlockedUrl(url)){
            return new WebResourceResponse(null,null,null);
        }

        if(listener != null){
            listener.onInterceptRequest(view, url);
        }

        // Returning the base result lets the WebView fetch the resource itself.
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Without a listener, false leaves the navigation to the WebView; the listener's boolean
        // is passed back unchanged.
        if(listener!= null) {
            return listener.shouldOverrideUrl(view, request.getUrl().toString());
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Older string overload that follows the same rule as the request form above.
        if(listener!= null) {
            return listener.shouldOverrideUrl(view, url);
        }
        return false;
    }
}
