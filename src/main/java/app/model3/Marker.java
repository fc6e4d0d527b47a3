package app.model3;

/**
 * Empty class with no state, usable only for its type and identity.
 */
public class Marker {
}
