package event;

/**
 * Asks the detail page to show (or hide) the drama's full description.
 */
public class ShowDetailEvent {

    public final boolean show;

    public ShowDetailEvent(boolean show) {
        this.show = show;
    }
}
