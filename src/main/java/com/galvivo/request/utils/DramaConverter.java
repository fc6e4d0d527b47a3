package com.galvivo.request.utils;

import android.text.TextUtils;

import com.galvivo.request.net.data.DramaBean;

/**
 * Texts shown for a drama.
 */
public class DramaConverter {

    /** The drama's line under its name: its remark, else its actors. */
    public static String formatInfo(DramaBean drama) {
        return !TextUtils.isEmpty(drama.getRemark()) ? drama.getRemark() : drama.getActor();
    }
}
