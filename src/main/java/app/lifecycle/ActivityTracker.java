package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.os.Bundle;

import config.AppConfig;

import clipboard.ClipboardChecker;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks, ClipboardManager.OnPrimaryClipChangedListener {

    /**
     * Holds the most recently created activity and is cleared when any activity is destroyed, so
     * it can be null.
     */
    public static Activity currentActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

        if (AppConfig.enabled)
            ClipboardChecker.checkClipboard(currentActivity);

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onPrimaryClipChanged() {

        // Clipboard changes arrive outside the activity lifecycle, so the activity may be gone or
        // finishing by now.
        if (AppConfig.enabled &&  currentActivity != null && !currentActivity.isFinishing()) {
            ClipboardChecker.checkClipboard(currentActivity);
        }

    }

}
