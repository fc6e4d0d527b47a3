/*
 * Receiver of the outcome of a sign-in request, annotated for worker-thread delivery. Either an
 * account with its scopes or a failure result is reported.
 */
package internal.api;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.OooO_2;

import java.util.Set;

/**
 * Callbacks for results from sign-in request.
 */
@WorkerThread
public interface SignInCallbacks {
    /**
     * Both arguments may be null.
     */
    void onAccountResolved(@Nullable OooO_2 accountAccessor, @Nullable Set<Scope> scopeSet);
    /**
     * Receives the failing connection or resolve result.
     */
    void onSignInFailed(ConnectionResult result);
}
