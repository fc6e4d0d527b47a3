package screen;

/**
 * Event: the play-detail screen changes mode; 1 full screen landscape, 2 back to the small
 * player in portrait, 3 full screen, 4 orientation locked, anything else the small player.
 */
public class ScreenChangeEvent {

    private final int targetType;

    public ScreenChangeEvent(int targetType) {
        this.targetType = targetType;
    }

    public int getTargetType() {
        return targetType;
    }
}
