package screenlock;

/**
 * What the lock screen shows: the last battery event.
 */
public class ScreenLockState {

    public static volatile ScreenEvent lastEvent;
}
