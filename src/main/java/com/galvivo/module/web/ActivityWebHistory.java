package com.galvivo.module.web;

import android.content.Context;
import android.content.Intent;

import com.galvivo.base.BaseActivity;

/**
 * The pages the user opened in the web tab. Its list comes with the web area.
 */
public class ActivityWebHistory extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityWebHistory.class));
    }
}
