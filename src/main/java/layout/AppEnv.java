package layout;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * What the app knows of its own install: package, version name and code.
 */
public class AppEnv {

    public static String packageName = "";
    public static String versionName = "";
    public static long versionCode;

    public static void init(Context context) {
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
    }
}
