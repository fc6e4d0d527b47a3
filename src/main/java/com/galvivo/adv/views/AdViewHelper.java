package com.galvivo.adv.views;

import android.app.Activity;

/**
 * Puts the banner ad of a slot on a screen when the ad SDK has one for it. The ad SDK never
 * starts in this build (ads are off), so no banner is added.
 */
public class AdViewHelper {

    public static void attach(Activity activity, String slot) {
    }
}
