/*
 * Routes media playback through a local caching proxy server held by one shared singleton. The
 * static lookups create the ProxyCacheServer lazily and rebuild it when a different cache
 * directory is asked for, recording that directory in the instance. doCacheLogic copies request
 * headers into the static map that HeaderInjector hands the proxy, swaps an eligible URL for the
 * proxy's URL and registers this object for progress, which onCacheAvailable forwards to the
 * listener. clearCache deletes cached files under the name the generator derives from a URL.
 */
package app.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;

import app.proxy.CacheDirs;
import app.proxy.ProxyCacheListener;
import app.proxy.ProxyCacheServer;

import app.filename.CacheNameGenerator;
import app.filename.DefaultNameGenerator;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ProxyCacheManager implements ICacheManager, ProxyCacheListener {
    private static ProxyCacheManager instance;
    private static CacheNameGenerator fileNameGenerator;
    /**
     * Size cap used when maxFileCount is not positive: 512 * 1024 * 1024 = 536,870,912 bytes. It
     * is read only when a server is built, so a change applies to later servers.
     */
    public static long maxCacheSize = 512 * 1024 * 1024;
    /**
     * Any value above zero switches newly built servers to a file-count limit instead of the size
     * cap; -1 keeps the size cap.
     */
    public static int maxFileCount = -1;
    protected File cacheDir;
    protected ProxyCacheServer proxyServer;
    protected boolean cached;
    private TrustManager[] trustManagers;
    private HostnameVerifier hostnameVerifier;
    private CacheAvailableListener cacheAvailableListener;
    protected HeaderInjector headerInjector = new HeaderInjector();


    /**
     * Reuses whatever server the singleton holds, even one built for a specific directory; only
     * when none exists is a default-directory server built.
     */
    protected static ProxyCacheServer getProxyServer(Context context) {
        ProxyCacheServer proxyServer = getInstance().proxyServer;
        if (proxyServer == null) {
            proxyServer = getInstance().createDefaultProxyServer(context);
            getInstance().proxyServer = proxyServer;
        }
        return proxyServer;
    }

    public static ProxyCacheServer getProxyServerForFile(Context context, File cacheDir) {
        if (cacheDir == null) {
            return getProxyServer(context);
        }

        // A different directory, or no directory recorded yet (createDefaultProxyServer records
        // none), shuts the old server down and builds one for the new directory, so only one
        // server is kept at a time.
        if (getInstance().cacheDir == null || !getInstance().cacheDir.getAbsolutePath().equals(cacheDir.getAbsolutePath())) {
            ProxyCacheServer proxyServer = getInstance().proxyServer;
            if (proxyServer != null) {
                proxyServer.shutdown();
            }
            proxyServer = getInstance().createProxyServer(context, cacheDir);
            getInstance().proxyServer = proxyServer;
            return proxyServer;
        }
        ProxyCacheServer proxyServer = getInstance().proxyServer;
        if (proxyServer == null) {
            proxyServer = getInstance().createProxyServer(context, cacheDir);
            getInstance().proxyServer = proxyServer;
            return proxyServer;
        }
        return proxyServer;
    }

    public static synchronized ProxyCacheManager getInstance() {
        if (instance == null) {
            instance = new ProxyCacheManager();
        }
        return instance;
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        if (cacheAvailableListener != null) {
            cacheAvailableListener.onCacheAvailable(cacheFile, url, percentsAvailable);
        }
    }

    public ProxyCacheServer createProxyServer(Context context, File cacheDir) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        ProxyCacheServer.Builder builder = new ProxyCacheServer.Builder(context);
        builder.cacheDirectory(cacheDir);
        // The two limits are exclusive: a positive maxFileCount wins, so 100 gives a 100-file cap
        // and maxCacheSize is ignored.
        if (maxFileCount > 0)
            builder.maxCacheFilesCount(maxFileCount);
        else
            builder.maxCacheSize(maxCacheSize);
        builder.headerInjector(headerInjector);
        builder.hostnameVerifier(hostnameVerifier);
        builder.trustManagers(trustManagers);
        if (fileNameGenerator != null)
            builder.fileNameGenerator(fileNameGenerator);
        this.cacheDir = cacheDir;
        return builder.build();
    }

    public ProxyCacheServer createDefaultProxyServer(Context context) {
        ProxyCacheServer.Builder builder = new ProxyCacheServer.Builder(context.getApplicationContext())
                .headerInjector(headerInjector);
        if (maxFileCount > 0)
            builder.maxCacheFilesCount(maxFileCount);
        else
            builder.maxCacheSize(maxCacheSize);
        builder.hostnameVerifier(hostnameVerifier);
        builder.trustManagers(trustManagers);
        return builder.build();
    }

    @Override
    public boolean cachePreview(Context context, File cacheDir, String url) {
        ProxyCacheServer proxy = getProxyServerForFile(context.getApplicationContext(), cacheDir);
        String proxyUrl = proxy != null ? proxy.getProxyUrl(url) : url;
        // A proxy answer not starting with http, such as a local file path, counts as fully
        // cached; https URLs also start with http.
        return !proxyUrl.startsWith("http");
    }

    @Override
    public void clearCache(Context context, File cacheDir, String url) {
        // An empty or null URL wipes the whole directory, the default cache directory when none is
        // given.
        if (TextUtils.isEmpty(url)) {
            if (cacheDir == null) {
                cacheDir = CacheDirs.getCacheDirectory(context.getApplicationContext());
                FileUtils.deleteFiles(new File(cacheDir.getAbsolutePath()));
            } else {
                FileUtils.deleteFiles(cacheDir);
            }
        } else {
            CacheNameGenerator defaultGenerator = new DefaultNameGenerator();
            // Uses the custom generator when set, as createProxyServer passes it to the server,
            // and DefaultNameGenerator otherwise.
            String name = ((fileNameGenerator != null) ? fileNameGenerator : defaultGenerator).generate(url);
            if (cacheDir != null) {
                // Both the partial .download file and the finished file are removed, so an
                // interrupted download is cleared too.
                String tmpPath = cacheDir.getAbsolutePath() + File.separator + name + ".download";
                String cachePath = cacheDir.getAbsolutePath() + File.separator + name;
                CommonUtil.deleteFile(tmpPath);
                CommonUtil.deleteFile(cachePath);
            } else {
                String tmpPath = CacheDirs.getCacheDirectory(context.getApplicationContext()).getAbsolutePath() + File.separator + name + ".download";
                String cachePath = CacheDirs.getCacheDirectory(context.getApplicationContext()).getAbsolutePath() + File.separator + name;
                CommonUtil.deleteFile(tmpPath);
                CommonUtil.deleteFile(cachePath);
            }
        }
    }

    @Override
    public void doCacheLogic(Context context, IMediaPlayer mediaPlayer, String originUrl, Map<String, String> header, File cacheDir) {
        // Clearing first keeps headers from an earlier call out of this request; HeaderInjector
        // returns this same static map to the proxy.
        HeaderInjector.headers.clear();
        if (header != null) {
            HeaderInjector.headers.putAll(header);
        }
        String url = originUrl;
        cached = false;
        if (originUrl.startsWith("http") && !originUrl.contains("127.0.0.1") && !originUrl.contains(".m3u8")) {
            ProxyCacheServer proxy = getProxyServerForFile(context.getApplicationContext(), cacheDir);
            if (proxy != null) {
                url = proxy.getProxyUrl(originUrl);
                cached = !url.startsWith("http");
                if (!cached) {
                    proxy.registerCacheListener(this, originUrl);
                }
            }
        } else if (!originUrl.startsWith("http") && !originUrl.startsWith("rtmp") && !originUrl.startsWith("rtsp") && !originUrl.contains(".m3u8")) {
            cached = true;
        }
        try {
            // Headers are passed again so the player has them even for an unproxied URL; an
            // IOException is only printed, so callers see no failure.
            mediaPlayer.setDataSource(context, Uri.parse(url), header);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hadCached() {
        return cached;
    }

    @Override
    public void release() {
        // Stops progress callbacks to this object; the server itself keeps running.
        if (proxyServer != null) {
            try {
                proxyServer.unregisterCacheListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void setCacheAvailableListener(CacheAvailableListener cacheAvailableListener) {
        this.cacheAvailableListener = cacheAvailableListener;
    }
}
