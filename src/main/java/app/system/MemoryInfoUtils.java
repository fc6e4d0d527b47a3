/*
 * Reads total device memory from ActivityManager.MemoryInfo, using an implementation chosen once
 * by SDK level when the class loads. On Jelly Bean (API 16) and later it returns totalMem; on
 * earlier versions it always returns 0.
 */
package app.system;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;

/**
 * For compatibility with android below API 16
 */
public class MemoryInfoUtils {

    static DefaultMemoryImpl impl;

    static {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new Api16MemoryImpl();
        }
        else
            impl = new DefaultMemoryImpl();
    }

    private static class Api16MemoryImpl extends DefaultMemoryImpl {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public long getTotalMemory(ActivityManager.MemoryInfo info) {
            return info.totalMem;
        }
    }

    private static class DefaultMemoryImpl {
        public long getTotalMemory(ActivityManager.MemoryInfo info) {
            return 0L;
        }
    }

    /**
     * The fallback path never reads info, so a null argument is tolerated there.
     */
    public static long getTotalMemory(ActivityManager.MemoryInfo info) {
        return impl.getTotalMemory(info);
    }

}
