/*
 * Runnable posted by CompleteListenerHolder: on the executor's thread, it takes the holder's lock
 * and passes the task to the listener if one is still set.
 */
package app.tasks;

final class CompleteNotifier implements Runnable {
    final CompleteListenerHolder holder;
    final Task task;

    @Override
    public final void run() {
        // The listener runs while this lock is held, so the call is serialized with other code
        // that synchronizes on the holder's lock.
        synchronized (CompleteListenerHolder.getLock(holder)) {
            if (CompleteListenerHolder.getListener(holder) != null) {
                CompleteListenerHolder.getListener(holder).onComplete(task);
            }
        }
    }

    CompleteNotifier(CompleteListenerHolder holder, Task task) {
        this.holder = holder;
        this.task = task;
    }
}
