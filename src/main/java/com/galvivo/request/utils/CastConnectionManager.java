package com.galvivo.request.utils;

import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Collections;

import layout.JsonUtils;

/**
 * What a download task keeps of its drama (Aria's extend field, the task's str): the drama as
 * JSON with this episode as its only video, so the cache screens read the drama back and find the
 * episode at videos[0] (and "dramaId" of the drama's tasks).
 */
public class CastConnectionManager {

    public static String buildDownloadInfo(DramaBean drama, DramaVideosBean video) {
        Gson gson = JsonUtils.getInstance().getGson();
        JsonObject info = gson.toJsonTree(drama).getAsJsonObject();
        info.add("videos", gson.toJsonTree(Collections.singletonList(video)));
        return info.toString();
    }
}
