package app.model3;

/**
 * Empty class whose instances carry no data, only their identity.
 */
public class Shell {
}
