package com.galvivo.third.screen_lock;

import android.content.Context;
import android.content.Intent;

import app.core.AppContext;

/**
 * Starts the lock screen from outside an activity (the screen-off receiver).
 */
public class ScreenLockService {

    public static void startActivity() {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, ScreenLockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
