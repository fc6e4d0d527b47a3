package core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import app.core.GlobalState;

/**
 * Hands a downloaded APK to the system installer.
 */
public class ApkInstaller {

    public static void install(Activity activity, String apkPath) {
        File apk = new File(apkPath);
        if (!apk.exists()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, GlobalState.fileProviderAuthority, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
