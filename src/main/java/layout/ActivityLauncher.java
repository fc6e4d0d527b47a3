package layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts activities from any context.
 */
public class ActivityLauncher {

    public static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
