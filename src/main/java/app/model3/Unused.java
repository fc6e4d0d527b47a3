package app.model3;

/**
 * Empty class with no members; instances hold nothing but identity.
 */
public class Unused {
}
