/*
 * Holds one shared instance; the private constructor blocks any other.
 */
package app.cast.session;

public final class EmptyHolder  {
    public static final EmptyHolder INSTANCE = new EmptyHolder();

    private EmptyHolder() { }

}
