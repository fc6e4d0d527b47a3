package com.galvivo.request.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The related-dramas answers of this run, by drama id, so a drama opened again shows them at once.
 */
public class RecommendCache {

    private static final RecommendCache INSTANCE = new RecommendCache();
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    public static RecommendCache getInstance() {
        return INSTANCE;
    }

    public String get(String key) {
        return answers.get(key);
    }

    public void put(String key, String answer) {
        answers.put(key, answer);
    }
}
