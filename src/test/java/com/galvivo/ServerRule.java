package com.galvivo;

import org.junit.rules.ExternalResource;

import app.config.ConfigListener;
import app.config.ConfigManager;
import app.config.GlobalConfig;
import app.core.GlobalState;
import replacement.ReplacementServer;

/** Runs the replacement server on a free port for each test, with the app pointed at it. */
public class ServerRule extends ExternalResource {

    public ReplacementServer server;

    @Override
    protected void before() throws Throwable {
        // The crash reporter the app installs ends the process on a worker thread's crash, as on a
        // phone; in this one test JVM that would end every later test: such a crash is printed.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crash.printStackTrace());
        server = ReplacementServer.start();
        // The app's own version: no update prompt unless a test publishes a newer one.
        server.publishVersion("1004", null);
        GlobalState.apiBaseUrl = server.getBaseUrl();
    }

    /** Loads the app's config from the server, as the splash does. */
    public void loadConfig() throws InterruptedException {
        GlobalConfig[] loaded = new GlobalConfig[1];
        ConfigManager.getInstance().loadRemoteConfig(new ConfigListener() {
            @Override
            public void onConfigLoaded(GlobalConfig config) {
                loaded[0] = config;
            }

            @Override
            public void onConfigFailed() {
            }
        });
        AppDriver.waitFor(() -> loaded[0] != null);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
