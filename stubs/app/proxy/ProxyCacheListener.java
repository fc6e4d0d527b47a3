package app.proxy;

import java.io.File;

/** Part of the caching proxy stand-in: how much of a URL the cache holds, as a percentage. */
public interface ProxyCacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
