package com.galvivo.views;

import android.app.Activity;

import com.galvivo.views.widgets.ToastUtil;

/**
 * Back on a screen that is not left at the first press: the first press says how to leave, a
 * second one within two seconds closes the screen.
 */
public class BackPressHelper {

    private static long lastPress;

    public static void handleBackPress(Activity activity) {
        long now = System.currentTimeMillis();
        if (now - lastPress < 2000) {
            lastPress = 0;
            activity.finish();
        } else {
            lastPress = now;
            ToastUtil.showToast("再按一次退出房间");
        }
    }
}
