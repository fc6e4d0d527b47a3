package app.model3;

/**
 * Has no members; instances carry nothing but their identity.
 */
public class Idle {
}
