package playerevent;

/**
 * Event: open a player menu; 2 speed, 4 auto close, 6 skip head and tail.
 */
public class ShowPlayerMenuEvent {

    public final int menuType;

    public ShowPlayerMenuEvent(int menuType) {
        this.menuType = menuType;
    }
}
