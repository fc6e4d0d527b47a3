package statusbar;

import android.app.Activity;
import android.view.View;

/**
 * Gives a tab page's activity its status bar: transparent, with the page drawn under it. A screen
 * that colours its own takes one with(activity), sets colour and icon shade, then applies it.
 */
public class StatusBarHelper {

    private static final StatusBarHelper INSTANCE = new StatusBarHelper(null);

    private final Activity activity;
    private int colorRes;
    private boolean darkFont;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public StatusBarHelper statusBarColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public StatusBarHelper darkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /** Nothing to prepare: the window is set in apply. */
    public StatusBarHelper init() {
        return this;
    }

    public void apply() {
        activity.getWindow().setStatusBarColor(activity.getColor(colorRes));
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static StatusBarHelper getInstance() {
        return INSTANCE;
    }

    public void applyStatusBar(Activity activity) {
        StatusBarTransparency.apply(activity);
    }
}
