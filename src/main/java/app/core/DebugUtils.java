/*
 * Tells whether the running app is built debuggable by testing FLAG_DEBUGGABLE in its
 * ApplicationInfo. The Application is found by reflection on android.app.ActivityThread, so
 * callers need no Context. The first answer is stored in a static Boolean and reused.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 判断当前应用是否可调试
 */
public class DebugUtils {

    private static Boolean debuggable;

    private static boolean checkDebuggable() {

        try {

            Context context = getContext();

            if (context == null) {

                return false;
            }

            ApplicationInfo appinfo = context.getApplicationInfo();

            return (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

            e.printStackTrace();
        }

        return false;
    }

    public static boolean isDebuggable() {

        if (debuggable == null) {

            // Whatever is computed first is kept. A false caused by a null context at that moment
            // stays false for the life of the process.
            debuggable = checkDebuggable();
        }

        return debuggable;
    }

    private static Context getContext() {

        try {
            // currentActivityThread() is static, so it is invoked with a null receiver, and
            // getApplication() is then called on its result.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");

            Object activityThread = activityThreadClass
                    .getMethod("currentActivityThread")
                    .invoke(null);

            return (Context) activityThreadClass
                    .getMethod("getApplication")
                    .invoke(activityThread);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }
}
