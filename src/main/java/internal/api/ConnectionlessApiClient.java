/*
 * Adapts a GoogleApi into a connectionless GoogleApiClient. Only the looper and context queries
 * are answered, both by delegating to the wrapped GoogleApi. Every other method keeps the parent's
 * unsupported-method handling.
 */
package internal.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

/**
 * Connectionless client backed by a {@link GoogleApi}, which supplies its looper and context.
 */
public final class ConnectionlessApiClient<O extends Api.ApiOptions>
        extends UnsupportedConnectionlessException {
    /**
     * Source of the looper and application context returned below. It is read on every call, not
     * captured in the constructor.
     */
    @NotOnlyInitialized private final GoogleApi<O> api;

    public ConnectionlessApiClient(GoogleApi<O> api) {
        // Passes the message the parent keeps for methods a connectionless client does not
        // support.
        super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
        this.api = api;
    }

    @Override
    public final Looper getLooper() {
        return api.getLooper();
    }

    @Override
    public final Context getContext() {
        return api.getApplicationContext();
    }
}
