/*
 * Declares an empty final class, accepted by the DiscoveryOptionsBuilder constructor.
 */
package cast.client;

public final class CastReserveA {
}
