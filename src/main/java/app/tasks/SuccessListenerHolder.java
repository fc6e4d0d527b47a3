/*
 * Pairs a SuccessListener with an Executor. onComplete ignores tasks that did not succeed, checks
 * under the lock that a listener is set, and posts a SuccessNotifier, which rechecks the listener
 * under that lock before passing it the result. The static accessors give SuccessNotifier the lock
 * and listener.
 */
package app.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class SuccessListenerHolder<TResult> implements TaskCompleteCallback<TResult> {
    private final Object lock = new Object();
    private final Executor executor;

    @Nullable
    @GuardedBy("lock")
    private SuccessListener<? super TResult> listener;

    @Override
    public final void onComplete(@NonNull Task<TResult> task) {
        // Any task whose isSuccessful is false returns here without posting anything.
        if (task.isSuccessful()) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            // Posting happens outside the lock, and SuccessNotifier repeats the null check under
            // it.
            executor.execute(new SuccessNotifier(this, task));
        }
    }

    public SuccessListenerHolder(@NonNull Executor executor, @NonNull SuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static SuccessListener getListener(SuccessListenerHolder holder) {
        return holder.listener;
    }

    static Object getLock(SuccessListenerHolder holder) {
        return holder.lock;
    }
}
