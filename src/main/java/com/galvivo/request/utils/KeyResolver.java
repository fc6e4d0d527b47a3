package com.galvivo.request.utils;

import android.text.TextUtils;

import app.config.ConfigManager;

/**
 * Looks keys up in the server config.
 */
public class KeyResolver {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public boolean isValid(String key) {
            return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(resolve(key));
        }

        public String resolve(String key) {
            if (TextUtils.isEmpty(key)) {
                return "";
            }
            return ConfigManager.getInstance().getString(key, "");
        }
    }
}
