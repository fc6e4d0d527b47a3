package event;

/**
 * Posted when the room screen closes.
 */
public class RoomClosedEvent {
}
