/*
 * Callback for a failed task's exception, which FailureNotifier first passes through
 * Preconditions.checkNotNull.
 */
package app.tasks;

import androidx.annotation.NonNull;

public interface FailureListener {
    void onFailure(@NonNull Exception exception);
}
