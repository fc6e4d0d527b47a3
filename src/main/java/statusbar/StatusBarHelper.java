package statusbar;

import android.app.Activity;

/**
 * Gives a tab page's activity its status bar: transparent, with the page drawn under it.
 */
public class StatusBarHelper {

    private static final StatusBarHelper INSTANCE = new StatusBarHelper();

    public static StatusBarHelper getInstance() {
        return INSTANCE;
    }

    public void applyStatusBar(Activity activity) {
        StatusBarTransparency.apply(activity);
    }
}
