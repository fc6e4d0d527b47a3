package com.galvivo;

import org.junit.rules.ExternalResource;

import app.core.GlobalState;
import replacement.ReplacementServer;

/** Runs the replacement server on a free port for each test, with the app pointed at it. */
public class ServerRule extends ExternalResource {

    public ReplacementServer server;

    @Override
    protected void before() throws Throwable {
        server = ReplacementServer.start();
        GlobalState.tokenState = server.getBaseUrl();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
