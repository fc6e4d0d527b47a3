/*
 * Receives the Task itself; CompleteListenerHolder does no success or failure filtering.
 */
package app.tasks;

import androidx.annotation.NonNull;

public interface CompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
