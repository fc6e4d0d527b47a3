/*
 * Runs one sign-in attempt per startSignIn call. That call rebuilds the client from the client
 * settings, with this object as its connection and failure listener. A binder-thread sign-in
 * result is moved onto the handler's looper and decoded by handleSignInResponse. That method
 * reports either the resolved account or the failure to the current callbacks, then disconnects
 * the client. Both callbacks and client are set by startSignIn, which must run before any
 * connection event arrives.
 */
package internal.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.BinderThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.signin.SignInClient;
import app.signin.SignInConstants;
import app.signin.SignInOptions;
import app.signin.callback.SignInCallbacksDefault;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;

import java.util.Set;

import common.ClientSettings;
import common.Preconditions;

/**
 * Builds and connects a sign-in client for the given client settings and reports the
 * resolved account, or the failure, to the registered callbacks.
 */
public final class SignInCoordinator extends SignInCallbacksDefault implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Builder used when the public constructor is called.
	 */
	private static final Api.AbstractClientBuilder<? extends SignInClient, SignInOptions> defaultClientBuilder = SignInConstants.CLIENT_BUILDER;
	private final Context context;
	private final Handler handler;
	private final Api.AbstractClientBuilder<? extends SignInClient, SignInOptions> clientBuilder;
	private final ClientSettings clientSettings;
	private final Set<Scope> scopes;
	/**
	 * Null until startSignIn, and replaced on each later call.
	 */
	private SignInClient client;
	private internal.api.SignInCallbacks callbacks;

	@WorkerThread
	public SignInCoordinator(Context context, Handler handler, @NonNull ClientSettings clientSettings) {
		this(context, handler, clientSettings, defaultClientBuilder);
	}

	static void handleSignInResponse(SignInCoordinator coordinator, zak response) {
		// An overall failure goes straight to onSignInFailed. Success still needs the nested
		// account resolution checked.
		ConnectionResult result = response.OooOO0();

		if (result.isSuccess()) {
			zav resolveAccount = Preconditions.checkNotNull(response.OooOO0o());
			ConnectionResult resolveResult = resolveAccount.OooOO0();

			// Sign-in succeeded but account resolution failed. This is logged as an unexpected
			// condition and reported with the resolve result, not the outer one.
			if (!resolveResult.isSuccess()) {
				String resultString = String.valueOf(resolveResult);
				Exception exception = new Exception();
				Log.wtf("SignInCoordinator",  "Sign-in succeeded with resolve account failure: "
								.concat(resultString),
						exception);
				coordinator.callbacks.onSignInFailed(resolveResult);
				coordinator.client.disconnect();
				return;
			}
			coordinator.callbacks.onAccountResolved(resolveAccount.OooOO0o(), coordinator.scopes);
		} else {
			coordinator.callbacks.onSignInFailed(result);
		}

		// Disconnects after every outcome, so a finished attempt never leaves the client
		// connected.
		coordinator.client.disconnect();
	}

	@WorkerThread
	@Override
	public final void onConnected(@Nullable Bundle bundle) {
		// Once connected, asks the client to deliver its result to this object's onSignInResult.
		client.onAuthorizationResult(this);
	}

	@WorkerThread
	@Override
	public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		callbacks.onSignInFailed(connectionResult);
	}

	@WorkerThread
	@Override
	public final void onConnectionSuspended(int cause) {
		client.disconnect();
	}

	@BinderThread
	@Override
	public final void onSignInResult(zak response) {
		// The result arrives on a binder thread and is posted so that it is handled on the
		// handler's thread.
		handler.post(new SignInResultTask(this, response));
	}

	public final void stopClient() {
		Api.Client client = this.client;
		// Guards against a call before startSignIn has created a client.
		if (client != null) {
			client.disconnect();
		}
	}

	@WorkerThread
	public final void startSignIn(internal.api.SignInCallbacks callbacks) {
		// Disconnects any client from a previous attempt before it is replaced.
		Api.Client client = this.client;
		if (client != null) {
			client.disconnect();
		}
		// Tags the settings with this coordinator's identity hash before the client is built from
		// them.
		this.clientSettings.setClientId(System.identityHashCode(this));
		Api.AbstractClientBuilder<? extends SignInClient, SignInOptions> builder = this.clientBuilder;
		Context context = this.context;
		Looper looper = handler.getLooper();
		ClientSettings clientSettings = this.clientSettings;

		// Builds on the handler's looper, with this object receiving connection callbacks and
		// failures. The callbacks are assigned just after the build.
		this.client = builder.buildClient(context, looper, clientSettings, clientSettings.getSignInOptions(), this, this);
		this.callbacks = callbacks;

		Set<Scope> set = this.scopes;
		// Posts a task to the handler when no scopes are required. Otherwise it calls
		// onSignInComplete on the new client.
		if (set == null || set.isEmpty()) {
			handler.post(new SessionManagerListener(this));
		} else {
			this.client.onSignInComplete();
		}
	}

	@WorkerThread
	private SignInCoordinator(Context context, Handler handler, @NonNull ClientSettings clientSettings, Api.AbstractClientBuilder<? extends SignInClient, SignInOptions> abstractClientBuilder) {
		this.context = context;
		this.handler = handler;
		this.clientSettings = Preconditions.checkNotNull(clientSettings, "ClientSettings must not be null");
		// Read once here, so later changes to the settings' scopes are not seen by this
		// coordinator.
		this.scopes = clientSettings.getAllRequiredScopes();
		this.clientBuilder = abstractClientBuilder;
	}

	/**
	 * Static accessor for the callbacks assigned by the latest startSignIn; returns null before
	 * the first call.
	 */
	static internal.api.SignInCallbacks  getCallbacks(SignInCoordinator coordinator) {
		return coordinator.callbacks;
	}
}
