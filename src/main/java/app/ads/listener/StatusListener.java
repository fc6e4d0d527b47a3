/*
 * Optional trace sink: the managers call logEvent(tag, message) on ad events and skip it when
 * null.
 */
package app.ads.listener;

public interface StatusListener {
    void logEvent(String methodName, String msg);
}
