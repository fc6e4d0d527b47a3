package com.galvivo.request.utils;

import storage.LocalKeyValueStore;

/**
 * The server's second-level public key, kept locally between runs.
 */
public class KeyManager {

    static final String KEY_PUBLIC_KEY = "server_public_key";

    public static final KeyManager instance = new KeyManager();

    private volatile String publicKey = "";

    /** Loads the key stored at the last run. */
    public void loadKeys() {
        publicKey = LocalKeyValueStore.getInstance().getString(KEY_PUBLIC_KEY, "");
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String key) {
        publicKey = key == null ? "" : key;
        LocalKeyValueStore.getInstance().putString(KEY_PUBLIC_KEY, publicKey);
    }
}
