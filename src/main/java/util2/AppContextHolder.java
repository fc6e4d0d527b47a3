/*
 * Keeps one Context in a public static field, read and written through the accessors or directly;
 * it is null until set.
 */
package util2;

import android.content.Context;

/**
 * 全局变量类
 */
public class AppContextHolder {

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }

    public static Context context;

}
