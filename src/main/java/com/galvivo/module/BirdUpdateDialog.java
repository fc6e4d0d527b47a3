package com.galvivo.module;

import android.content.Context;

import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.update.UpdateDialog;

/**
 * The app's update prompt.
 */
public class BirdUpdateDialog extends UpdateDialog {

    public static void show(Context context, int action, VersionInfoResp version) {
        launch(context, action, version);
    }
}
