/*
 * Runnable posted by SuccessListenerHolder that, while holding the holder's lock, passes
 * task.getResult() to the listener if one is still set.
 */
package app.tasks;

final class SuccessNotifier implements Runnable {
    final SuccessListenerHolder holder;
    final Task task;

    @Override
    public final void run() {
        synchronized (SuccessListenerHolder.getLock(holder)) {
            if (SuccessListenerHolder.getListener(holder) != null) {
                // The result is read on the executor's thread, after SuccessListenerHolder has
                // already confirmed success.
                SuccessListenerHolder.getListener(holder).onSuccess(task.getResult());
            }
        }
    }

    SuccessNotifier(SuccessListenerHolder holder, Task task) {
        this.holder = holder;
        this.task = task;
    }
}
