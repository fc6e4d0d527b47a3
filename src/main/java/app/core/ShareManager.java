package app.core;

import android.content.Context;

import com.galvivo.module.personal.ActivityShare;
import com.galvivo.request.net.data.RespShareUrl;
import com.galvivo.request.utils.FavoriteApi;
import com.galvivo.request.utils.RequestCallback;

import java.io.File;

/**
 * Sharing: a link made the user's own on the server (resolveUrl: the server adds the user's invite
 * code), and pictures to QQ, WeChat, Moments, Qzone, Weibo or another app. Those apps' social SDKs
 * are not rebuilt, so a picture goes to the share stand-in (ActivityShare), which says that no
 * share target is available.
 */
public class ShareManager {

    /** The link to share, once the server has made it. */
    public interface UrlCallback {
        void onResult(String url);
    }

    private static ShareManager instance;

    private final Context context;

    private ShareManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ShareManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ShareManager(context);
        }
        return instance;
    }

    /** The user's own link for this url; the url as it is when the server does not answer. */
    public void resolveUrl(String url, UrlCallback callback) {
        FavoriteApi.getInstance().getShareUrl(url, new RequestCallback<RespShareUrl>() {
            @Override
            public void onSuccess(RespShareUrl share) {
                callback.onResult(share != null && share.getUrl() != null ? share.getUrl() : url);
            }

            @Override
            public void onError(Throwable e) {
                callback.onResult(url);
            }
        });
    }

    public void shareImageToQQ(File image) {
        ActivityShare.start(context, image.getPath());
    }

    public void shareImageToWechat(String text, File image) {
        ActivityShare.start(context, image.getPath());
    }

    public void shareImageToWechatMoments(File image) {
        ActivityShare.start(context, image.getPath());
    }

    public void shareImageToQzone(String text, String imagePath) {
        ActivityShare.start(context, imagePath);
    }

    public void shareImageToWeibo(String text, File image) {
        ActivityShare.start(context, image.getPath());
    }

    public void shareImageToMore(File image) {
        ActivityShare.start(context, image.getPath());
    }
}
