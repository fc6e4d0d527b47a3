package task;

import executor.BackgroundExecutor;

/**
 * Runs start-up work off the main thread.
 */
public class CastConnectionManager {

    public static void execute(Runnable task) {
        BackgroundExecutor.getInstance().execute(task);
    }
}
