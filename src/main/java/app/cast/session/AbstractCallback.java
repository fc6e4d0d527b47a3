/*
 * Declares a single abstract handle method for subclasses to implement.
 */
package app.cast.session;

public abstract class AbstractCallback {
    public abstract void handle();
}
