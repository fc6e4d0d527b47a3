/*
 * Callback that SuccessNotifier gives task.getResult() once the task has succeeded.
 */
package app.tasks;

public interface SuccessListener<TResult> {
    void onSuccess(TResult result);
}
