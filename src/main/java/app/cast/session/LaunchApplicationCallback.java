/*
 * Completion listener for launch tasks. It passes the finished task, labelled "launchApplication",
 * to CastSession.handleLaunchResult for the controller's owning session.
 */
package app.cast.session;

import app.tasks.Task;
import app.tasks.TaskCompletionCallback;

public final class LaunchApplicationCallback implements TaskCompletionCallback {
    public final ConnectionController controller;

    public LaunchApplicationCallback(ConnectionController connectionController) {
        this.controller = connectionController;
    }

    @Override
    public final void onComplete(Task task) {
        CastSession.handleLaunchResult(this.controller.owner, "launchApplication", task);
    }
}
