package com.galvivo.module;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * All dramas of a category (every category for 0), listed by ActivityFilter.
 */
public class FragmentFilterAll {

    public static void start(Context context, int typeId, Map<String, String> params) {
        Map<String, String> filter = params == null ? new HashMap<>() : new HashMap<>(params);
        if (typeId > 0) {
            filter.put("type", String.valueOf(typeId));
        }
        ActivityFilter.start(context, ActivityFilter.TYPE_ORDER, filter);
    }
}
