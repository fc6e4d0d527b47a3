/*
 * Sends each Cast.Listener event to every listener in the owning session's listener set. Each
 * method copies that set into a new HashSet and iterates the copy, so a listener that adds or
 * removes listeners during its callback does not disturb the loop. Only onStateChanged does more:
 * it resets the session and reports the end before notifying listeners.
 */
package app.cast.session;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.ApplicationMetadata;

import java.util.HashSet;
import java.util.Iterator;

import cast.client.Cast;

/**
 * Relays each event to a copy of the session's listener set.
 */
final class SessionListenerBroadcaster extends Cast.Listener {
    /**
     * Session whose listener set is read afresh for each event.
     */
    final CastSession owner;

    @Override
    public final void onStatusChanged(final int n) {
        // Copying first avoids a ConcurrentModificationException on the session's own set.
        // Listeners then receive the event in HashSet order, which is unspecified.
        final HashSet set = new HashSet(CastSession.peekListeners(owner));
        final Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            ((Cast.Listener) iterator.next()).onStatusChanged(n);
        }

    }

    @Override
    public final void onStateChanged(final int n) {
        // The session is reset, and notifySessionEnded runs with the same value, before any
        // listener hears onStateChanged, so listeners see a session that has already ended.
        CastSession.resetSession(owner, n);
        owner.notifySessionEnded(n);
        final HashSet set = new HashSet(CastSession.peekListeners(owner));
        final Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            ((Cast.Listener) iterator.next()).onStateChanged(n);
        }

    }

    @Override
    public final void onMetadataUpdated( @Nullable final ApplicationMetadata applicationMetadata) {
        final HashSet set = new HashSet(CastSession.peekListeners(owner));
        final Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            ((Cast.Listener) iterator.next()).onMetadataUpdated(applicationMetadata);
        }

    }

    @Override
    public final void onReady() {
        final HashSet set = new HashSet(CastSession.peekListeners(owner));
        final Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            ((Cast.Listener) iterator.next()).onReady();
        }

    }

    @Override
    public final void onError(final int n) {
        final HashSet set = new HashSet(CastSession.peekListeners(owner));
        final Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            ((Cast.Listener) iterator.next()).onError(n);
        }

    }

    @Override
    public final void onDisconnected() {
        final HashSet set = new HashSet(CastSession.peekListeners(owner));
        final Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            ((Cast.Listener) iterator.next()).onDisconnected();
        }

    }

    SessionListenerBroadcaster(final CastSession owner, final BroadcasterMarker marker) {
        this.owner = owner;
    }
}
