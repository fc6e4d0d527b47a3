package event;

/**
 * Event: the watch or web history changed; type tells which history.
 */
public class HistoryChangedEvent {

    public final int type;

    public HistoryChangedEvent(int type) {
        this.type = type;
    }
}
