package tracking;

import android.view.View;

import app.log.Logger;

/**
 * Stand-in for the click statistics, whose service is not rebuilt: it logs the tapped view's id
 * and sends nothing.
 */
public class ClickTracker {

    public static void track(View view) {
        Logger.logDebug("ClickTracker", "click " + view.getId());
    }
}
