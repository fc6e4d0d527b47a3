package callback;

/**
 * A screen that can be swiped away, asked to colour its status bar.
 */
public interface SwipeCallback {

    void setStatusBarColor(int color);
}
