package com.galvivo.module.player;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * The local-file player for users who keep the screen upright.
 */
public class PortraitPlayerActivity extends HorizontalPlayerActivity {

    @Override
    protected void beforeSetContentView(Bundle savedInstanceState) {
        super.beforeSetContentView(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
