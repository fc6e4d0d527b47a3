package core;

import android.app.Activity;

import display.DisplaySettings;

/**
 * Opens the link of a clicked download ad.
 */
public class AdvClickHandler {

    public static void handleClick(Activity activity, String url) {
        DisplaySettings.openUrl(activity, url);
    }
}
