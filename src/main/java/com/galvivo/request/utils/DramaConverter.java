package com.galvivo.request.utils;

import android.text.TextUtils;

import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;

/**
 * Texts shown for a drama, and where its episodes play.
 */
public class DramaConverter {

    /** The drama's line under its name: its remark, else its actors. */
    public static String formatInfo(DramaBean drama) {
        return !TextUtils.isEmpty(drama.getRemark()) ? drama.getRemark() : drama.getActor();
    }

    /** Where this episode of the drama plays from; empty without an episode. */
    public static String buildVideoPath(DramaBean drama, DramaVideosBean video) {
        return video == null || video.getPath() == null ? "" : video.getPath();
    }
}
