package com.galvivo.request.utils;

import app.core.AppContext;
import app.preferences.InnerPreferenceStore;

/**
 * Pages' last server answers, kept so that a page can show them at once on its next start.
 */
public class PageCacheManager {

    public static final Companion Companion = new Companion();

    public static class Companion {

        private static final String RANKING_CONFIG = "page_cache_ranking_config";

        public String getRankingConfigCache() {
            return InnerPreferenceStore.getInstance(AppContext.getContext()).getString(RANKING_CONFIG, null);
        }

        public void saveRankingConfigCache(String json) {
            InnerPreferenceStore.getInstance(AppContext.getContext()).putString(RANKING_CONFIG, json);
        }
    }
}
