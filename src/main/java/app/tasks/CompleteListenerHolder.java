/*
 * Pairs a CompleteListener with the Executor that runs it. onComplete checks under the lock that a
 * listener is set and then posts a CompleteNotifier, which takes the same lock again and rechecks
 * the listener before calling it. The static accessors give CompleteNotifier the private lock and
 * listener.
 */
package app.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class CompleteListenerHolder<TResult> implements TaskCompleteCallback<TResult> {
    private final Object lock = new Object();
    private final Executor executor;

    @Nullable
    @GuardedBy("lock")
    private CompleteListener<TResult> listener;

    @Override
    public final void onComplete(@NonNull Task<TResult> task) {
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        // Posting happens outside the synchronized block; the executor chooses the thread, and
        // CompleteNotifier repeats the null check under the lock.
        executor.execute(new CompleteNotifier(this, task));
    }

    public CompleteListenerHolder(@NonNull Executor executor, @NonNull CompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Package-level access for CompleteNotifier.
     */
    static CompleteListener getListener(CompleteListenerHolder holder) {
        return holder.listener;
    }

    static Object getLock(CompleteListenerHolder holder) {
        return holder.lock;
    }
}
