package com.galvivo.request.utils;

import com.galvivo.request.net.data.PageClearCacheConfig;

import app.core.AppContext;
import layout.CacheStore;

/**
 * Clears the page caches a PageClearCacheConfig names.
 */
public class CacheCleaner {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void clear(PageClearCacheConfig config) {
            if (config == null || config.getKeys() == null) {
                return;
            }
            for (String key : config.getKeys()) {
                CacheStore.delete(AppContext.getContext(), key);
            }
        }
    }
}
