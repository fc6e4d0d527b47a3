package screenlock;

/**
 * Event of the lock screen: its type, and for battery events (10) the level, charging state and
 * status text.
 */
public class ScreenEvent {

    public final int type;
    public float level;
    public int charging = -1;
    public String statusText;

    public ScreenEvent(int type) {
        this.type = type;
    }
}
