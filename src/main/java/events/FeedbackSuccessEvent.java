package events;

/**
 * Posted when a feedback was sent to the server.
 */
public class FeedbackSuccessEvent {
}
