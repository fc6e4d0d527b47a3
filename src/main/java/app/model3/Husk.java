package app.model3;

/**
 * Empty type with no fields, constructors or methods beyond the defaults.
 */
public class Husk {
}
