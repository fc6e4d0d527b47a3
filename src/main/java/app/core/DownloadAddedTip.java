package app.core;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user that the picked episodes are in the download list.
 */
public class DownloadAddedTip {

    public static void show(Context context) {
        Toast.makeText(context, "已加入下载列表，可在离线缓存中查看", Toast.LENGTH_SHORT).show();
    }
}
