/*
 * Fetches a remote list of key/value configuration items, stores it through GlobalConfig, and
 * serves typed reads of those values. loadRemoteConfig sends the request and hands the result to
 * ConfigLoadSubscriber. That subscriber checks the response, then saves it on a background
 * executor, so GlobalConfig's current instance is replaced before the listener hears of it. The
 * listener is then called on the main thread, and a native warm-up call starts. Every getter reads
 * from GlobalConfig's current instance, so it returns cached or default values until a load has
 * finished.
 */
package app.config;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.galvivo.nativec.BaseNativeJNI;

import java.util.List;

import kotlin.jvm.functions.Function1;

import com.galvivo.user.UserProvider;

import net.ApiClient;
import net.ApiResponse;
import net.ResponseCallback;
import net.RxSchedulers;

import app.core.AppContext;
import app.core.GlobalState;

import layout.JsonUtils;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

import okhttp3.ResponseBody;

import com.google.gson.reflect.TypeToken;

/**
 * 云配置获取
 */
public class ConfigManager {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static ConfigManager instance;

    /**
     * The second null check inside the class lock stops two threads that both passed the first
     * check from each constructing an instance.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }

        return instance;
    }

    /**
     * Request URL for the full config list, built from the current apiBaseUrl on every call.
     */
    private String getConfigListUrl() {
        // GlobalState.apiBaseUrl is the prefix of the request URL.
        return GlobalState.apiBaseUrl + "/api/v2/config/getConfigList.do?brief=true";
    }

    private String getClearCacheUrl() {
        return GlobalState.apiBaseUrl + "/api/config/clearCacheConfig";
    }

    /**
     * Only for a logged-in user, runs the native method04 on a new thread so the caller is not
     * blocked; NotifyConfigTask calls this after each successful save.
     */
    final void startNativeWarmup() {
        if (UserProvider.getInstance().isLogin()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BaseNativeJNI.getInstance().method04();
                }
            }).start();
        }
    }

    /**
     * Passing a null default to getStringOrDefault makes a missing or empty value fall back to
     * defaultValue. Any exception from the lookup or from JSON parsing is printed and also yields
     * defaultValue.
     */
    public <T> T getObject(String key, Class<T> tClass, T defaultValue) {
        try {
            String stringValue = getStringOrDefault(key, null);
            if (TextUtils.isEmpty(stringValue)) {
                return defaultValue;
            }
            return JsonUtils.getInstance().fromJson(stringValue, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * The default's own string form is used as the fallback text, so a missing key parses back to
     * defaultValue. Boolean.parseBoolean does not throw and maps any text other than "true" (any
     * case) to false, so a stored "1" or "yes" returns false even when defaultValue is true.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (GlobalConfig.getInstance() == null) {
            return defaultValue;
        }

        String value = getStringOrDefault(key, String.valueOf(defaultValue));

        try {
            return Boolean.parseBoolean(value);
        } catch (Exception ignore) {
        }

        return defaultValue;
    }

    /**
     * Looks up only the exact key, without the package-name variant that getStringOrDefault tries
     * first.
     */
    public GlobalConfig.ConfigItem getConfigItem(String key) {
        if (GlobalConfig.getInstance() == null) {
            return null;
        }

        return GlobalConfig.getInstance().getItem(key);
    }

    /**
     * A stored "12" returns 12; "12.5" or "abc" throws NumberFormatException, which is swallowed
     * so defaultValue is returned; a missing key parses String.valueOf(defaultValue) back to the
     * default.
     */
    public int getInt(String key, int defaultValue) {
        if (GlobalConfig.getInstance() == null) {
            return defaultValue;
        }

        String intValue = getStringOrDefault(key, String.valueOf(defaultValue));

        try {
            return Integer.parseInt(intValue);
        } catch (Exception ignore) {
        }

        return defaultValue;
    }

    /**
     * Same fallback rules as getObject, but parses the value as a JSON array into a list of
     * tClass.
     */
    public <T> List<T> getList(String key, Class<T> tClass, List<T> defaultList) {
        try {
            String listValue = getStringOrDefault(key, null);
            if (TextUtils.isEmpty(listValue)) {
                return defaultList;
            } else {
                return JsonUtils.getInstance().fromJsonList(listValue, tClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultList;
    }

    public String getString(String key, String defaultValue) {
        return getStringOrDefault(key, defaultValue);
    }

    /**
     * An app-specific value takes precedence over the shared one. For key "theme" in package
     * "a.b", it tries "theme_a.b", then "theme". An empty string counts as missing at both steps.
     */
    public String getStringOrDefault(String key, String defaultString) {
        if (GlobalConfig.getInstance() == null) {
            return defaultString;
        }

        // 优先使用带包名后缀的配置
        String value = GlobalConfig.getInstance().getValue(key + "_" + AppContext.getContext().getPackageName());
        if (TextUtils.isEmpty(value)) {
            value = GlobalConfig.getInstance().getValue(key);
        }

        return !TextUtils.isEmpty(value) ? value : defaultString;
    }

    /**
     * 获取全局配置
     */
    public void loadRemoteConfig(ConfigListener listener) {
        // The listener may be null; ConfigLoadSubscriber checks for that before each callback.
        Log.d("GlobalConfig", "初始化云配置 .....");
        ApiClient.getInstance().getConfigList(getConfigListUrl())
                .compose(RxSchedulers.IO_MAIN)
                .subscribe(new ConfigLoadSubscriber(this, listener));
    }

    /**
     * Bridges the network result to the listener. A response that is null, has a code other than
     * 200, or has null items is dropped silently, so the listener receives neither onConfigLoaded
     * nor onConfigFailed.
     */
    static class ConfigLoadSubscriber extends ResponseCallback<GlobalConfig> {
        private final ConfigListener listener;
        private final ConfigManager manager;

        ConfigLoadSubscriber(ConfigManager manager, ConfigListener listener) {
            super();
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public boolean onError(Throwable e) {
            // The listener is told first; the base class's onError result is then passed through
            // unchanged.
            if (listener != null) {
                listener.onConfigFailed();
            }

            return super.onError(e);
        }

        @Override
        public void onSuccess(GlobalConfig globalConfig) {
            // Logs whether this callback is running on the main thread.
            Log.d("GlobalConfig", "on global config=" + (Looper.myLooper() == Looper.getMainLooper()));
            // An empty items list still passes this check and will replace the cached config.
            if (globalConfig == null || globalConfig.getCode() != 200 || globalConfig.getItems() == null) {
                return;
            }

            // Saving writes to the cache store, so it runs on the background executor rather than
            // on the thread delivering the response.
            BackgroundExecutor.getInstance().execute(new NotifyConfigTask(this, globalConfig));
        }

        /**
         * Runs save, then the listener post, then the warm-up, in that order. Saving first makes
         * the new config current in GlobalConfig before the listener or any getter reads it.
         */
        class NotifyConfigTask implements Runnable {
            private final GlobalConfig config;

            private final ConfigLoadSubscriber subscriber;

            NotifyConfigTask(ConfigLoadSubscriber subscriber, GlobalConfig config) {
                this.subscriber = subscriber;
                this.config = config;
            }

            @Override
            public void run() {
                config.save();
                // Posting only queues the listener call on the main thread, so the warm-up below
                // may start before onConfigLoaded runs.
                MainThreadExecutor.getInstance().post(new ConfigLoadedRunnable(this));
                this.subscriber.manager.startNativeWarmup();
            }

            /**
             * Reaches the listener through the task's subscriber; a null listener means nothing is
             * called.
             */
            class ConfigLoadedRunnable implements Runnable {
                final ConfigManager.ConfigLoadSubscriber.NotifyConfigTask task;

                ConfigLoadedRunnable(ConfigManager.ConfigLoadSubscriber.NotifyConfigTask task) {
                    this.task = task;
                }

                @Override
                public void run() {
                    if (task.subscriber.listener != null) {
                        task.subscriber.listener.onConfigLoaded(task.config);
                    }
                }
            }
        }
    }

    /**
     * Fetches a single config item from the clear-cache endpoint. The callback runs only when the
     * code is 200, the data is non-null and a callback was given; its Integer result is ignored.
     */
    public void requestCacheConfig(Function1<GlobalConfig.ConfigItem, Integer> callback) {
        Log.d("GlobalConfig", "requestCacheConfig .....");
        ApiClient.getInstance().getResponseBody(getClearCacheUrl())
                .compose(RxSchedulers.IO_MAIN)
                .subscribe(new ResponseCallback<ResponseBody>() {
                    @Override
                    public boolean onError(Throwable e) {
                        return super.onError(e);
                    }

                    @Override
                    public void onSuccess(ResponseBody t) {
                        try {
                            // Any exception while reading the body, parsing it, or running the
                            // callback is caught and printed, and the callback is skipped.
                            String jsonString = t.string();
                            Log.d("GlobalConfig", "requestCacheConfig=" + jsonString);
                            // The anonymous TypeToken subclass carries the full generic type
                            // ApiResponse<ConfigItem>, which a plain Class object cannot express.
                            ApiResponse<GlobalConfig.ConfigItem> response = JsonUtils.getInstance().fromJson(jsonString,
                                    new TypeToken<ApiResponse<GlobalConfig.ConfigItem>>() {
                                    }.getType());
                            int code = response.getCode();
                            if (code == 200 && response.getData() != null && callback != null) {
                                callback.invoke(response.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * True when the current config has null or no items, as in the fresh empty instance created
     * when the cache is empty.
     */
    public boolean isConfigEmpty() {
        return GlobalConfig.getInstance().isEmpty();
    }
}
