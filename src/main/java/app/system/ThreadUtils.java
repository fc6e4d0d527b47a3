/*
 * Creates and starts threads: a null runnable returns null without creating a thread, and a null
 * name falls back to a fixed default name.
 */
package app.system;

public final class ThreadUtils {

    public static Thread startThread(Runnable runnable) {
        return startNamedThread(runnable, null);
    }

    public static Thread startNamedThread(Runnable runnable, String name) {

        if (runnable == null) {
            return null;
        }

        Thread thread = name == null
                ? new Thread(runnable, "hreadExecutor")
                : new Thread(runnable, name);

        // The returned thread is already running, so calling start on it again throws
        // IllegalThreadStateException.
        thread.start();
        return thread;
    }
}
