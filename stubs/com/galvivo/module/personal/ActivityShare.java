package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;

import com.galvivo.views.DialogQrcode;
import com.galvivo.views.widgets.ToastUtil;

/**
 * Stand-in for the share sheet (sharing to QQ, WeChat, Weibo...): those chat apps' social SDKs are
 * not rebuilt, so there is no share target: a picture's share only says so, and a drama's share
 * opens its QR poster (DialogQrcode).
 */
public class ActivityShare {

    /** The text shown for every share. */
    public static final String NO_TARGET = "没有可用的分享方式";

    /** The share targets the app names. */
    public enum ShareWay {
        QQ("QQ"), WECHAT("微信"), WECHAT_FRIEND("朋友圈"), QQ_ZONE("QQ空间"), SINE("微博"), MORE("更多");

        public final String name;

        ShareWay(String name) {
            this.name = name;
        }
    }

    /**
     * Shares a drama's page (under the share setting of this config entry): with no share target,
     * the drama's QR poster is what there is, to save or to share as a picture.
     */
    public static void start(Context context, String title, int movieId, String configName) {
        if (context instanceof Activity) {
            DialogQrcode.start((Activity) context, movieId, ShareWay.MORE, configName);
        } else {
            ToastUtil.show(NO_TARGET);
        }
    }

    /** Shares an image file. */
    public static void start(Context context, String imagePath) {
        ToastUtil.show(NO_TARGET);
    }
}
