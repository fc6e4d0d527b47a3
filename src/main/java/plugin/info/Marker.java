/*
 * Empty interface with no methods; implementing it adds only the type.
 */
package plugin.info;

public interface Marker {
}
