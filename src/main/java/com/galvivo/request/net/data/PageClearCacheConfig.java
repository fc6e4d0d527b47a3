package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server setting that clears local page caches: whether it is on, and which caches.
 */
public class PageClearCacheConfig {

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("keys")
    private List<String> keys;

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getKeys() {
        return keys;
    }
}
