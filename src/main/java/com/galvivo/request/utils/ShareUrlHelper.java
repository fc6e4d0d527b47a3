package com.galvivo.request.utils;

import util.UrlUtils;

/**
 * The links and texts a share carries: the app's share page on the server, for a drama
 * (movieId) or for the app itself (-1).
 */
public class ShareUrlHelper {

    /** The share page of the drama, or of the app for -1. */
    public static String buildShareUrl(int movieId) {
        return UrlUtils.resolve(movieId == -1 ? "/share" : "/share?movieId=" + movieId);
    }

    /** A share setting's configured link: a path on the server made absolute. */
    public static String formatShareContent(String content) {
        return UrlUtils.resolve(content);
    }

    /** The text shared beside the picture: the drama's name and its link. */
    public static String buildShareText(String shareContent, String dramaName, String configName) {
        return "我正在看《" + dramaName + "》，一起来看吧：" + shareContent;
    }
}
