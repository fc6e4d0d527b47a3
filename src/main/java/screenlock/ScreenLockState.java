package screenlock;

import app.core.AppContext;
import ui.StatusBarUtil;

/**
 * What the lock screen shows: the last battery event, and the last screen-off or user-present
 * action the receiver saw.
 */
public class ScreenLockState {

    public static volatile ScreenEvent lastEvent;

    public static volatile String lastAction;

    /** Forgets the last action once the lock screen leaves the foreground. */
    public static void reset() {
        lastAction = null;
    }

    public static float getStatusBarHeight() {
        return StatusBarUtil.getStatusBarHeight(AppContext.getContext());
    }
}
