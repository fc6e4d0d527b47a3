/*
 * Forwards CastEventListener events to the owning session's proxy and does nothing when
 * CastSession.peekProxy returns null. Each handler looks the proxy up again at call time. A
 * RemoteException from the proxy is caught and logged through CastSession's logger rather than
 * thrown, so the event source never sees it.
 */
package app.cast.session;

import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;

import cast.client.CastEventListener;

/**
 * Forwards connection events to the session's proxy, logging any remote failure.
 */
final class ConnectionCallbacks  extends CastEventListener {

   /**
    * Session whose proxy and remote media client every handler reads.
    */
   final CastSession owner;

    @Override
   public final void onApplicationStatusChanged() {
       // Any remote media client is released before sendData(null) goes to the proxy, and that
       // order holds for every status change.
       if (CastSession.peekProxy(owner) != null) {
           try {
               if ( CastSession.peekRemoteMediaClient(owner) != null  ) {
                   CastSession.peekRemoteMediaClient(owner).release();
               }

               CastSession.peekProxy(owner).sendData(null);
               return;
            }
            catch (final RemoteException e) {
               CastSession.getLogger().e(e, "Unable to call %s on %s.", "onConnected", CastSession2.class.getSimpleName());
               return;
           }
       }

   }


    @Override
   public final void onVolumeChanged(final int i) {
       if (CastSession.peekProxy(owner) != null) {
           try {
               // The int is wrapped as a ConnectionResult and passed to onConnectionFailed;
               // onStandbyChanged does the same.
               CastSession.peekProxy(owner).onConnectionFailed(new ConnectionResult(i));
               return;
           }
           catch (final RemoteException e) {
               CastSession.getLogger().e(e, "Unable to call %s on %s.", "onConnectionFailed", CastSession2.class.getSimpleName());
               return;
           }
        }
    }

    @Override
   public final void onActiveInputChanged(final int i) {
       if (CastSession.peekProxy(owner) != null) {
           try {
               // The int is passed straight to the proxy's setVolume.
               CastSession.peekProxy(owner).setVolume(i);
               return;
           }
           catch (final RemoteException e) {
               CastSession.getLogger().e(e, "Unable to call %s on %s.", "onConnectionSuspended", CastSession2.class.getSimpleName());
               return;
           }
       }

   }


    @Override
    public final void onStandbyChanged(final int i) {
        if (CastSession.peekProxy(owner) != null) {
            try {
                CastSession.peekProxy(owner).onConnectionFailed(new ConnectionResult(i));
                return;
            }
            catch (final RemoteException e) {
                CastSession.getLogger().e(e, "Unable to call %s on %s.", "onDisconnected", CastSession2.class.getSimpleName());
                return;
            }
        }

    }

    ConnectionCallbacks( final CastSession owner, final CallbacksMarker marker) {
                this.owner = owner;
            }
}
