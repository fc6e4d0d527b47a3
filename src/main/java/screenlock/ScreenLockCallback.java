package screenlock;

/**
 * What the lock screen tells its content: the drawer scrolled up or down, and the content shown or
 * hidden.
 */
public interface ScreenLockCallback {

    void onScrollUp();

    void onScrollDown();

    void onVisibilityChanged(boolean visible);
}
