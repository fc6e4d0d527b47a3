package com.galvivo.request.utils;

/**
 * Holds the app's encrypted seeds as they are given at start. They are kept encrypted: nothing
 * here decodes them.
 */
public class SecureConfig {

    public static final Companion Companion = new Companion();

    private static String[] seeds = new String[0];

    public static final class Companion {
        private Companion() {
        }

        public void init(String... values) {
            seeds = values.clone();
        }

        public int size() {
            return seeds.length;
        }
    }
}
