/*
 * Abstract handle to the outcome of asynchronous work. Callers attach complete, failure and
 * success listeners, each add method returning a Task<TResult>, and can query the result, the
 * exception and the state flags. Only addOnCompleteListenerOn takes an explicit Executor.
 */
package app.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {
    @NonNull
    public abstract Task<TResult> addOnCompleteListenerOn(@NonNull Executor taskExecutor, @NonNull CompleteListener<TResult> listener);
    @NonNull
    public abstract Task<TResult> addOnCompleteListener(@NonNull CompleteListener<TResult> listener);
    @NonNull
    public abstract Task<TResult> addOnFailureListener(@NonNull FailureListener listener);
    @NonNull
    public abstract Task<TResult> addOnSuccessListener(@NonNull SuccessListener<? super TResult> listener);
    public abstract TResult getResult();
    /**
     * Nullable, and it stays null for a task without an exception.
     */
    @Nullable
    public abstract Exception getException();
    public abstract boolean isSuccessful();
    public abstract boolean isComplete();
    public abstract boolean isCanceled();
}
