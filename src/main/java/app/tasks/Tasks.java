/*
 * Factory methods for tasks. forException returns a TaskImpl that is already set to the given
 * exception. call creates a TaskImpl, hands the executor a CallableRunnable wrapping that task and
 * the callback, and returns the task once execute returns.
 */
package app.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import app.common.Preconditions;

public final class Tasks {
    @NonNull
    public static <TResult> Task<TResult> forException(@NonNull Exception exception) {
        final TaskImpl<TResult> controller = new TaskImpl<>();
        controller.setException(exception);
        return controller;
    }

    @Deprecated
    @NonNull
    public static <TResult> Task<TResult> call(@NonNull Callable<TResult> callback) {
        // The one-argument form falls back to TaskExecutors.MAIN_THREAD.
        return call(TaskExecutors.MAIN_THREAD, callback);
    }

    @Deprecated
    @NonNull
    public static <TResult> Task<TResult> call(@NonNull Executor taskExecutor, @NonNull Callable<TResult> callback) {
        // Both null checks run before any TaskImpl is created or any work is queued.
        Preconditions.checkNotNull(taskExecutor, "Executor must not be null");
        Preconditions.checkNotNull(callback, "Callback must not be null");

        final TaskImpl<TResult> controller = new TaskImpl<>();
        // The returned task is the same TaskImpl that CallableRunnable receives; with DIRECT the
        // callback runs before this line returns.
        taskExecutor.execute(new CallableRunnable(controller, callback));
        return controller;
    }
}
