/*
 * Holds shared executors: MAIN_THREAD wraps a MainThreadExecutor, and the package-private DIRECT
 * runs commands on the calling thread.
 */
package app.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    @NonNull
    public static final Executor MAIN_THREAD = new MainThreadExecutor();
    static final Executor DIRECT = new DirectExecutor();
}
