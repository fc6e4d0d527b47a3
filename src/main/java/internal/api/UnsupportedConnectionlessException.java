package internal.api;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * {@link GoogleApiClient} for connectionless APIs; keeps the message for methods it does not support.
 */
public class UnsupportedConnectionlessException extends GoogleApiClient {
    private final String message;

    /**
     * The stored message is the fixed text for unsupported methods.
     */
    public UnsupportedConnectionlessException(String message) {
        this.message = "Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.";
    }
}
