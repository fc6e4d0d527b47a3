/*
 * Answers SessionProvider calls from a SessionManager. Recoverability is delegated, the category
 * is the application id, and getSession wraps whatever session it creates.
 */
package app.cast.session;

import androidx.annotation.Nullable;

import wrapper.ObjectWrapper;

final class SessionProviderAdapter extends SessionProviderStub {

    final SessionManager provider;

    SessionProviderAdapter( final SessionManager provider , final ProviderMarker marker ) {
        this.provider = provider;
    }

    @Override
    public final boolean isSessionRecoverable() {

        return provider.isSessionRecoverable();
    }

    @Override
    @Nullable
    public final ObjectWrapper getSession(@Nullable final String arg) {

        final BaseSession session = provider.createSession(arg);

        // A null session from createSession becomes a null reply instead of a wrapped object.
        if (session == null) {
            return null;
        }

        return session.getWrappedObject();

    }

    @Override
    public final String getCategory() {

        return provider.getApplicationId();
    }

}
