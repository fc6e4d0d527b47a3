package events;

/**
 * Asks the list on screen to switch its edit mode (type 0).
 */
public class EditEvent {

    public final int type;

    public EditEvent(int type) {
        this.type = type;
    }
}
