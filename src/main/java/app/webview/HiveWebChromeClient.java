/*
 * Bridges the WebView's file-upload requests to a system content chooser, and forwards console,
 * progress and title events. Each upload request stores its callback, in uploadMessage for the
 * single-URI openFileChooser forms or in uploadMessageArray for onShowFileChooser. It then starts
 * a chooser with request code 10000. The host activity must pass its result to onActivityResult,
 * which hands the chosen URI or URIs to the stored callback and clears it. Progress is scaled to
 * 0..1 on the HiveWebView and is also passed to the optional WebProgressListener.
 */
package app.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galvivo.third.web.HiveWebView;

import log.DebugLog;

import layout.ActivityLauncher;

public class HiveWebChromeClient extends WebChromeClient {
    //For openFileChooser
    private ValueCallback<Uri> uploadMessage;
    //For onShowFileChooser
    private ValueCallback<Uri[]> uploadMessageArray;

    private WebProgressListener progressListener;

    /**
     * Supplies the context used to launch the chooser; progress updates go to the view passed with
     * each callback instead.
     */
    private HiveWebView hiveWebView;

    public HiveWebChromeClient(HiveWebView hiveWebView)
    {
        this.hiveWebView = hiveWebView;
    }

    private HiveWebView getHiveWebView(WebView view)
    {
        if (view instanceof HiveWebView)
        {
            return (HiveWebView) view;
        } else
        {
            return null;
        }
    }

    /**
     * Show file chooser.
     */
    private void openImageChooser()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type is offered, whatever the page asked to accept.
        intent.setType("*/*");
        ActivityLauncher.startForResult(hiveWebView.getContext(), Intent.createChooser(intent, "Image Chooser"), 10000);
    }

    /**
     * This method must be called in onActivityResult()
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param intent      intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (requestCode == 10000)
        {
            // With no pending callback there is nothing to answer.
            if (null == uploadMessage && null == uploadMessageArray)
                return;
            // A cancelled chooser or a missing intent yields null, which answers the legacy
            // callback with no file.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // When both callbacks are pending, the array callback receives the result.
            if (uploadMessageArray != null)
            {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null)
            {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResultAboveL(int requestCode, int resultCode, Intent intent)
    {
        if (requestCode != 10000 || uploadMessageArray == null)
        {
            uploadMessage.onReceiveValue(null);
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK)
        {
            if (intent != null)
            {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Several picked items arrive in ClipData with one URI each; for example, three
                // items fill a three-element array.
                if (clipData != null)
                {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++)
                    {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces any ClipData array with a single URI, so when both are
                // present only that one URI is delivered.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Cleared after one delivery, so a later result cannot reach a callback that has already
        // been answered.
        uploadMessageArray.onReceiveValue(results);
        uploadMessageArray = null;
    }

    public void setProgressListener(WebProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Maps each console level to the matching DebugLog level under the tag WebView; TIP goes
        // to verbose, and unknown levels are not logged.
        switch (consoleMessage.messageLevel()) {          //获取ConsoleMessage,然后根据级别，用不同的级别打印日志。由此可见Js要输入不同的级别日志到控制台，必须用不同的方法
            case DEBUG:
                DebugLog.d("WebView", consoleMessage.message());
                break;
            case ERROR:
                DebugLog.e("WebView", consoleMessage.message());
                break;
            case LOG:
                DebugLog.i("WebView", consoleMessage.message());
                break;
            case TIP:
                DebugLog.v("WebView", consoleMessage.message());
                break;
            case WARNING:
                DebugLog.w("WebView", consoleMessage.message());
                break;
            default:
                break;
        }


        return super.onConsoleMessage(consoleMessage);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback)
    {
        // Every form ignores acceptType and capture, stores its callback in uploadMessage,
        // replacing any earlier one, and opens the same chooser.
        uploadMessage = valueCallback;
        openImageChooser();
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType)
    {
        uploadMessage = valueCallback;
        openImageChooser();
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture)
    {
        uploadMessage = valueCallback;
        openImageChooser();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
    {
        uploadMessageArray = filePathCallback;
        openImageChooser();
        // Returning true tells the WebView that the app will answer filePathCallback, which
        // onActivityResult does later.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The WebView reports 0 to 100, so 75 becomes a load progress of 0.75, while the raw value
        // goes to the listener.
        getHiveWebView(view).setLoadProgress(newProgress / 100.0f);
        if(progressListener != null) {
            progressListener.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);


        if(progressListener != null) {
            progressListener.onReceivedTitle(view, title);
        }
    }
}
