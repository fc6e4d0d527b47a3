package com.galvivo.module.search;

import android.content.Context;
import android.content.Intent;

import com.galvivo.base.BaseActivity;

/**
 * The search screen; a pick made for a caller that asked for a result comes back as "data". Its
 * page comes with the search area.
 */
public class ActivitySearch extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivitySearch.class));
    }
}
