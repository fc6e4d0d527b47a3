package tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, after what is already queued there.
 */
public class TaskRunner {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        HANDLER.post(task);
    }
}
