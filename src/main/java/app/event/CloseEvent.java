package app.event;

/**
 * Posted when a flow is done and the screens it opened are to close.
 */
public class CloseEvent {
}
