package app.cast.session;

import app.tasks.CompleteListener;
import app.tasks.Task;

/**
 * Hands the result of the join task to the owning session.
 */
public final class ApplicationJoinCallback implements CompleteListener {
    public final ConnectionController manager;

    @Override
    public final void onComplete(final Task task) {
        // Reported under the label joinApplication. The task is handed over whether it succeeded
        // or failed.
        CastSession.handleLaunchResult(manager.owner, "joinApplication", task);
    }

    public ApplicationJoinCallback(final ConnectionController manager) {
        this.manager = manager;
    }
}
