package com.galvivo.module.translate;

import android.content.Context;

import com.galvivo.views.widgets.ToastUtil;

/**
 * Stand-in for the translation of a comment: the online translation service is not rebuilt, so
 * a translation only says that none is available.
 */
public class Translator {

    public static void translate(Context context, String text) {
        ToastUtil.show("暂不支持翻译");
    }
}
