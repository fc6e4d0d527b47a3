package com.shuyu.gsyvideoplayer.cache;

import app.cache.ICacheManager;

/**
 * Stand-in for GSYVideoPlayer's CacheFactory (not served by any registry): the cache manager class
 * through which a player set up with cacheWithPlay opens its video; each play gets a new one. The
 * app's ICacheManager is the library's interface under the app's package. Without one set, the
 * player opens the URL itself.
 */
public class CacheFactory {

    private static Class<? extends ICacheManager> cacheManager;

    public static void setCacheManager(Class<? extends ICacheManager> manager) {
        cacheManager = manager;
    }

    public static ICacheManager getCacheManager() {
        if (cacheManager == null) {
            return null;
        }
        try {
            return cacheManager.newInstance();
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }
}
