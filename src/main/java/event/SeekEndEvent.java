package event;

/**
 * Event: the user finished a seek in the player.
 */
public class SeekEndEvent {
}
