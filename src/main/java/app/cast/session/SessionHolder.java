/*
 * Stores a SessionHandle in a final field on a SessionStub subclass.
 */
package app.cast.session;

final class SessionHolder extends SessionStub {
    final SessionHandle session;

    SessionHolder( SessionHandle session ) {
        this.session = session;

    }

}
