/*
 * initSdk calls onInitComplete(true) on success and onInitFailed on failure.
 */
package app.ads.listener;

public interface InitListener {
    void onInitComplete(boolean isSuccess);

    void onInitFailed();
}
