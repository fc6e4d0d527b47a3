package app.model3;

/**
 * Empty class; instances hold no state beyond their own identity.
 */
public class Hollow {
}
