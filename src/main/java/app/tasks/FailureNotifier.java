/*
 * Runnable that, while holding the FailureListenerHolder lock, hands the task's exception to the
 * holder's listener if one is set.
 */
package app.tasks;

import app.common.Preconditions;

final class FailureNotifier implements Runnable {
    final FailureListenerHolder holder;
    final Task task;

    @Override
    public final void run() {
        synchronized (FailureListenerHolder.getLock(holder)) {
            if (FailureListenerHolder.getListener(holder) != null) {
                // The exception goes through Preconditions.checkNotNull, so this expects a task
                // that finished with an exception.
                FailureListenerHolder.getListener(holder).onFailure(
                        Preconditions.checkNotNull(task.getException()));
            }
        }
    }

    FailureNotifier(FailureListenerHolder holder, Task task) {
        this.holder = holder;
        this.task = task;
    }
}
