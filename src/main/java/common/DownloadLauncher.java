package common;

import android.content.Context;

import com.galvivo.module.download.aria.CacheVideoGroupListActivity;

/**
 * Opens the offline-cache screen (CacheVideoGroupListActivity).
 */
public class DownloadLauncher {

    public static void open(Context context) {
        CacheVideoGroupListActivity.Companion.start(context);
    }
}
