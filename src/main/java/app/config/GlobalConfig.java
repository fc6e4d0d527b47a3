/*
 * Model of the config-list response (code, msg and data items) that also serves as the
 * process-wide current config. getInstance first restores it from CacheStore under
 * "GlobalConfigModelV2". If nothing is stored, it creates and persists an empty instance. save
 * both persists an object and makes it the current instance, which is how a newly downloaded
 * config replaces the old one.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.core.AppContext;

import layout.CacheStore;
import layout.JsonUtils;

import log.DebugLog;

public class GlobalConfig {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("msg")
    private String message;
    @SerializedName("data")
    public List<ConfigItem> items;

    private static GlobalConfig instance;

    /**
     * After the first call this returns the held instance without touching the store again.
     */
    public static synchronized GlobalConfig getInstance() {
        if (instance != null) {
            return instance;
        }
        // 记载缓存数据
        instance = CacheStore.read(AppContext.context, "GlobalConfigModelV2", GlobalConfig.class, null);
        if (instance == null) {
            instance = new GlobalConfig();
            instance.save();
        }
        return instance;
    }

    /**
     * Linear scan in which the first item with an equal key wins, so later duplicates are ignored.
     * Items with a null key never match, and a null key or null list returns null.
     */
    public String getValue(String key) {
        if (items == null || key == null) return null;
        for (int i = 0; i < items.size(); i++) {
            if (key.equals(items.get(i).key)) {
                return items.get(i).value;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    /**
     * Uses the same first-match rule as getValue but returns the whole item.
     */
    public ConfigItem getItem(String key) {
        if (items == null || key == null) return null;
        for (int i = 0; i < items.size(); i++) {
            if (key.equals(items.get(i).key)) {
                return items.get(i);
            }
        }
        return null;
    }

    public List<ConfigItem> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    /**
     * One entry of the list, mapped from the JSON fields keyName, keyValue and ext.
     */
    public static class ConfigItem {
        @SerializedName("keyName")
        private String key;

        @SerializedName("keyValue")
        private String value;

        @SerializedName("ext")
        private String ext;

        /**
         * A missing ext reads as an empty string, never null.
         */
        public String getExt() {
            return ext == null ? "" : ext;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Persists this object, then makes it the instance that getInstance returns.
     */
    public synchronized void save() {
        CacheStore.save(AppContext.context, "GlobalConfigModelV2", this, null);
        instance = this;
        DebugLog.print(this);
    }

    /**
     * Only the items are serialized, so code and message never appear in the printed output.
     */
    @Override
    public String toString() {
        return JsonUtils.getInstance().toJson(items);
    }
}
