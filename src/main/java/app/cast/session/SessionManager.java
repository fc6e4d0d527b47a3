package app.cast.session;

import android.content.Context;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.Preconditions;

/**
 * Base class of a session manager to start/resume/stop a session.
 */
@SuppressWarnings("unused")
public abstract class SessionManager {
    /**
     * Created along with the manager, so getBinder() always returns this same instance.
     */
    private final SessionProviderAdapter binder = new SessionProviderAdapter(this, null);
    private final Context appContext;
    private final String applicationId;

    /**
     * Instantiates a new Session manager.
     *
     * @param context       the context
     * @param applicationId the application id
     */
    protected SessionManager(@NonNull Context context, @NonNull String applicationId) {
        // The application context is stored instead of the given one, which may be shorter-lived.
        // The id goes through checkNotEmpty before it is stored.
        appContext = Preconditions.checkNotNull(context).getApplicationContext();
        this.applicationId = Preconditions.checkNotEmpty(applicationId);
    }

    /**
     * Create session base session.
     *
     * @param tag the tag passed by the caller, may be null
     * @return the created session, or null
     */
    @Nullable
    public abstract BaseSession createSession(@Nullable String tag);

    /**
     * Return true if it's a session that can be recovered.
     *
     * @return true for recoverable session, false for not
     */
    public abstract boolean isSessionRecoverable();

    /**
     * Return the application id associated with the session manager.
     *
     * @return the application id
     */
    @NonNull
    public final String getApplicationId() {
        return applicationId;
    }

    @NonNull
    public final Context getContext() {
        return appContext;
    }

    @NonNull
    public final IBinder getBinder() {
        return binder;
    }
}
