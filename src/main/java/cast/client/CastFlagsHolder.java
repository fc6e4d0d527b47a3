/*
 * Declares an empty final class with no fields or methods.
 */
package cast.client;

public final class CastFlagsHolder {
}
