/*
 * Cache contract for a media player: check or delete cached media for a URL in a cache directory,
 * point a player at a cache-backed source, and report download progress through
 * CacheAvailableListener.
 */
package app.cache;

import android.content.Context;

import java.io.File;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface ICacheManager {
    boolean cachePreview(Context context, File cacheDir, String url);

    void clearCache(Context context, File cacheDir, String url);

    void doCacheLogic(Context context, IMediaPlayer mediaPlayer, String url, Map<String, String> header, File cacheDir);

    boolean hadCached();

    void release();

    void setCacheAvailableListener(CacheAvailableListener cacheAvailableListener);

    interface CacheAvailableListener {
        void onCacheAvailable(File cacheDir, String url, int percentsAvailable);
    }
}
