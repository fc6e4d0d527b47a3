package app.model3;

/**
 * Declares no members; instances hold no data beyond their identity.
 */
public class Null {
}
