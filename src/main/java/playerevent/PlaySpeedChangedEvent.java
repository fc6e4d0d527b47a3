package playerevent;

/**
 * Event: the speed menu changed the play speed.
 */
public class PlaySpeedChangedEvent {

    public final float speed;

    public PlaySpeedChangedEvent(float speed) {
        this.speed = speed;
    }
}
