/*
 * Callback pair reporting whether a remote configuration load succeeded or failed.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public interface ConfigListener {
    void onConfigLoaded(@NotNull GlobalConfig config);

    void onConfigFailed();
}
