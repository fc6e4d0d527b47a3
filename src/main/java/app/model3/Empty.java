package app.model3;

/**
 * Has no fields or methods; any instance carries no data.
 */
public class Empty {
}
