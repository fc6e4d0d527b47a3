package internal.api;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.o00000O0_2;

/** Holds a method, an id and the GoogleApi it belongs to. */
public final class ClientRegistration {
    public final o00000O0_2 client;
    public final int sessionId;
    public final GoogleApi<?> api;

    /**
     * All fields are final and set once; sessionId is stored as given.
     */
    public ClientRegistration(o00000O0_2 client, int sessionId, GoogleApi<?> api) {
        this.client = client;
        this.sessionId = sessionId;
        this.api = api;
    }
}
