/*
 * Marker type with no state, passed to SessionProxyAdapter's constructor.
 */
package app.cast.session;

public final class EmptyMarker  {
    public EmptyMarker() {
    }
}
