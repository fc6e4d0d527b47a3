/*
 * Handles connection controller calls for one CastSession. Join and launch requests become write
 * tasks on the session's CastClient, and errors reset the session. A request is dropped without
 * notice when the session has no client or its client is not connected.
 */
package app.cast.session;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.common.api.internal.OooOO0O_2;

import app.tasks.TaskCompletionSource;
import cast.client.CastClient;
import cast.client.JoinApplicationCall;
import cast.client.ServiceClient;
import core.ApiResult;
import internal.api.ResultCallback;

final class ConnectionController extends CastConnectionControllerStub {
    /**
     * Package-visible so that LaunchApplicationCallback can pass it to
     * CastSession.handleLaunchResult.
     */
    final CastSession owner;

    ConnectionController(CastSession owner, ConnectionState state) {
        this.owner = owner;
    }

    @Override
    public final void joinApplicationWithSession(final String str, String str2) {
        CastSession castSession = this.owner;
        if (CastSession.peekClient(castSession) != null && CastSession.peekClient(castSession).isConnected()) {
            ServiceClient serviceClient = CastSession.peekClient(this.owner);
            OooOO0O_2.OooO00o_2 builder = OooOO0O_2.OooO00o();
            CastClient castClient = (CastClient) serviceClient;
            // The call object carries both ids, and OooO0o0 tags the task with 8407. A
            // JoinApplicationCallback bound to this controller handles completion.
            castClient.doWrite(builder.OooO0O0(new JoinApplicationCall(castClient, str, str2, null)).OooO0o0(8407).OooO00o())
                    .addOnCompleteListener(new JoinApplicationCallback(this));
        }
    }

    @Override
    public final void launchApplication(final String str, final LaunchOptions launchOptions) {
        CastSession castSession = this.owner;
        if (CastSession.peekClient(castSession) != null && CastSession.peekClient(castSession).isConnected()) {
            ServiceClient serviceClient = CastSession.peekClient(this.owner);
            OooOO0O_2.OooO00o_2 builder = OooOO0O_2.OooO00o();
            CastClient castClient = (CastClient) serviceClient;
            // The lambda defers castClient.launchApplication until the task runs, handing it the
            // status and the task source. The task is tagged 8406, and completion goes to
            // LaunchApplicationCallback.
            castClient.doWrite(builder.OooO0O0((ResultCallback<ApiResult, TaskCompletionSource>) (status, task) -> castClient.launchApplication(str,
                    launchOptions, status, task)).OooO0o0(8406).OooO00o()).addOnCompleteListener(new LaunchApplicationCallback(this));
        }
    }

    @Override
    public final void onError(int error) {
        CastSession.resetSession(this.owner, error);
    }

    @Override
    public final void joinApplication(String s) {
        CastSession castSession = this.owner;
        if (CastSession.peekClient(castSession) != null && CastSession.peekClient(castSession).isConnected()) {
            ServiceClient serviceClient = CastSession.peekClient(this.owner);
            OooOO0O_2.OooO00o_2 builder = OooOO0O_2.OooO00o();
            CastClient castClient = (CastClient) serviceClient;
            // No completion listener is attached here, so the outcome of stopApplicationSession is
            // not reported back to the owner.
            castClient.doWrite(builder.OooO0O0((ResultCallback<ApiResult, TaskCompletionSource>) (status, task) -> castClient.stopApplicationSession(s,
                    status, task)).OooO0o0(8409).OooO00o());
        }
    }
}
