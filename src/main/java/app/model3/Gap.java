package app.model3;

/**
 * Declares no members, so an instance carries no data at all.
 */
public class Gap {
}
