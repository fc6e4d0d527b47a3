package app.model3;

/**
 * Empty class with no state; instances differ only by identity.
 */
public class Dummy {
}
