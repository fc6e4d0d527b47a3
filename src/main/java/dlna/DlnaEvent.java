package dlna;

/**
 * Event from casting: state 0 casting started, 1 casting, 2 casting ended.
 */
public class DlnaEvent {

    public final int state;

    public DlnaEvent(int state) {
        this.state = state;
    }
}
