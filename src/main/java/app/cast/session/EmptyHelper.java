/*
 * Declares a final class with no members or behavior.
 */
package app.cast.session;

public final class EmptyHelper {
}
