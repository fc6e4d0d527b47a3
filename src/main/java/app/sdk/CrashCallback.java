/*
 * Registry keeps at most one such callback, set through setCrashHandler.
 */
package app.sdk;

public interface CrashCallback {

    boolean isEnabled();

    boolean handleException(Throwable throwable, Thread thread);
}
