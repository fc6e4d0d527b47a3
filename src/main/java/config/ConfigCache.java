package config;

import com.galvivo.request.net.data.BaseResp;

import app.core.AppContext;
import app.preferences.InnerPreferenceStore;

/**
 * Keeps the data of config answers fetched one by one, under their config key.
 */
public class ConfigCache {

    private static final ConfigCache INSTANCE = new ConfigCache();

    public static ConfigCache getInstance() {
        return INSTANCE;
    }

    public void save(BaseResp resp, String key) {
        InnerPreferenceStore.getInstance(AppContext.getContext()).putString(key, resp.getDataString());
    }
}
