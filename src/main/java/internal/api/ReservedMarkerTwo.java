/*
 * Empty final class with no members and no behaviour.
 */
package internal.api;

public final class ReservedMarkerTwo {
}
