package event;

/**
 * Event: the play speed changed.
 */
public class SpeedChangedEvent {

    public final float speed;

    public SpeedChangedEvent(float speed) {
        this.speed = speed;
    }
}
