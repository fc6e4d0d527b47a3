/*
 * Package-private hook implemented by CompleteListenerHolder and SuccessListenerHolder to react to
 * a finished task.
 */
package app.tasks;

import androidx.annotation.NonNull;

interface TaskCompleteCallback<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
