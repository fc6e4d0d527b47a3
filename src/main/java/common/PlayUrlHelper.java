package common;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

import com.galvivo.plugin.provider.IP2pProvider;

import plugin.PluginManager;

/**
 * Play URLs: their kind, and the URL the player finally plays.
 */
public class PlayUrlHelper {

    /** A file on the device. */
    public static final int TYPE_LOCAL = 0;
    /** An http(s) stream. */
    public static final int TYPE_NETWORK = 1;
    /** A P2P stream (p2p:// or a .p2p address). */
    public static final int TYPE_P2P = 2;

    public interface OnUrlResolvedListener {
        void onUrlResolved(String url);
    }

    private static final PlayUrlHelper INSTANCE = new PlayUrlHelper();

    public static PlayUrlHelper getInstance() {
        return INSTANCE;
    }

    public static int getUrlType(String url) {
        String scheme = TextUtils.isEmpty(url) ? null : Uri.parse(url).getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return TYPE_LOCAL;
        }
        String path = Uri.parse(url).getPath();
        if ("p2p".equalsIgnoreCase(scheme)
                || (path != null && path.toLowerCase(Locale.ROOT).endsWith(".p2p"))) {
            return TYPE_P2P;
        }
        return TYPE_NETWORK;
    }

    /** The P2P plugin's info of a P2P stream, or "" when it is none or no plugin runs. */
    public static String getP2pInfo(String url) {
        IP2pProvider provider = (IP2pProvider) PluginManager.getInstance().getPlugin(IP2pProvider.class);
        return getUrlType(url) == TYPE_P2P && provider != null ? provider.getP2pInfo(url) : "";
    }

    /**
     * Hands the URL to play to the listener: a local file as a file path, anything else as it is.
     */
    public void resolveUrl(boolean autoPlay, String url, OnUrlResolvedListener listener) {
        if (listener == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if ("file".equalsIgnoreCase(uri.getScheme()) && uri.getPath() != null) {
            listener.onUrlResolved(uri.getPath());
        } else {
            listener.onUrlResolved(url);
        }
    }
}
