/*
 * Producer side of a task. It owns a single TaskImpl and forwards setResult, setException and
 * their try variants to it, passing back the boolean that TaskImpl returns. getTask hands out that
 * same instance as the consumer's Task.
 */
package app.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> source = new TaskImpl<>();

    public void setException(@NonNull Exception exception) {
        source.setException(exception);
    }

    public boolean trySetException(@NonNull Exception exception) {
        return source.trySetException(exception);
    }

    public boolean trySetResult(@Nullable TResult result) {
        return source.trySetResult(result);
    }

    public void setResult(@Nullable TResult result) {
        source.setResult(result);
    }

    @NonNull
    public Task<TResult> getTask() {
        return source;
    }
}
