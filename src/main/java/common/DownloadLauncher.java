package common;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the offline-cache screen (CacheVideoGroupListActivity) where the app has it; until the
 * download area is in, nothing opens.
 */
public class DownloadLauncher {

    private static final String SCREEN = "com.galvivo.module.download.aria.CacheVideoGroupListActivity";

    public static void open(Context context) {
        Intent intent = new Intent().setClassName(context, SCREEN);
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            context.startActivity(intent);
        }
    }
}
