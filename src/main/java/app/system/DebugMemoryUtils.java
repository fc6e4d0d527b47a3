/*
 * Reads clean and swappable memory totals from Debug.MemoryInfo, with a fallback for older
 * platforms. A static initializer picks one implementation by SDK level when the class loads, and
 * the public static methods delegate to it. On KitKat (API 19) and above the values come from the
 * platform getters; below it each method returns -1, which callers can treat as unavailable.
 */
package app.system;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Debug;

/**
 * For compatibility with android below API 19
 */
public class DebugMemoryUtils {

    static DefaultDebugMemoryImpl impl;

    static {
        // Checked once, so the choice holds for as long as the class stays loaded.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new Api19DebugMemoryImpl();
        }
        else {
            impl = new DefaultDebugMemoryImpl();
        }
    }

    private static class Api19DebugMemoryImpl extends DefaultDebugMemoryImpl {

        /**
         * TargetApi silences the lint API check because the static initializer only installs this
         * class on API 19 and above.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public int getSharedClean(Debug.MemoryInfo info) {
            return info.getTotalSharedClean();
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public int getSwappablePss(Debug.MemoryInfo info) {
            return info.getTotalSwappablePss();
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public int getPrivateClean(Debug.MemoryInfo info) {
            return info.getTotalPrivateClean();
        }
    }

    /**
     * Serves as the pre-19 fallback and as the base class, so the subclass overrides only the
     * calls the newer API supports.
     */
    private static class DefaultDebugMemoryImpl {
        public int getSharedClean(Debug.MemoryInfo info) {
            return -1;
        }

        public int getSwappablePss(Debug.MemoryInfo info) {
            return -1;
        }

        public int getPrivateClean(Debug.MemoryInfo info) {
            return -1;
        }
    }

    public static int getSharedClean(Debug.MemoryInfo info) {
        return impl.getSharedClean(info);
    }

    public static int getSwappablePss(Debug.MemoryInfo info) {
        return impl.getSwappablePss(info);
    }

    public static int getPrivateClean(Debug.MemoryInfo info) {
        return impl.getPrivateClean(info);
    }

}
