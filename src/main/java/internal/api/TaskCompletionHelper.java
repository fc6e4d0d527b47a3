package internal.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * Contains methods for setting the result or exception of a {@link TaskCompletionSource}
 * based on a {@link com.google.android.gms.common.api.Status}.
 */
public class TaskCompletionHelper {
    /**
     * Sets the result or exception on the given task based on a {@code Status}.
     *
     * <p>If {@link Status#isSuccess()} returns true, the task's result will be set via a call to
     * {@link TaskCompletionSource#setResult(Object)}
     * passing in {@code result}, which may be null. If {@link Status#isSuccess()} returns false, the
     * task's exception will be set via a call to {@link TaskCompletionSource#setException(Exception)}.
     */
    public static <TResult> void setTaskResult(@NonNull Status status, @Nullable TResult result, @NonNull TaskCompletionSource<TResult> taskCompletionSource) {
        // The status alone decides the outcome; on success result is passed through unchanged,
        // even when null.
        if (status.isSuccess()) {
            taskCompletionSource.setResult(result);
        } else {
            // The failing status is wrapped in an ApiException so callers can read it from the
            // task's exception.
            taskCompletionSource.setException(new ApiException(status));
        }
    }

    /**
     * Sets the result or exception on the given task based on a {@code Status}.
     *
     * <p>If {@link com.google.android.gms.common.api.Status#isSuccess()} returns true, the task's result will be set via a call to
     * {@link TaskCompletionSource#setResult(Object)} passing in {@code null}. If {@link Status#isSuccess()} returns false,
     * the task's exception will be set via a call to {@link TaskCompletionSource#setException(Exception)}.
     */
    public static void setVoidTaskResult(@NonNull Status status, @NonNull TaskCompletionSource<Void> taskCompletionSource) {
        // A Void task always completes with a null result on success.
        setTaskResult(status, null, taskCompletionSource);
    }
}
