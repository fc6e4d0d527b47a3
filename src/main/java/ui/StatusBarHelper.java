package ui;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Styles an activity's status bar: its colour, dark icons on light bars, and drawing under it.
 */
public class StatusBarHelper {

    private Activity activity;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper create(Activity activity) {
        return new StatusBarHelper(activity);
    }

    private Window window() {
        return activity == null ? null : activity.getWindow();
    }

    /** The bar's colour, as a colour resource. */
    public StatusBarHelper setColor(int colorRes) {
        Window window = window();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorRes, activity.getTheme()));
        }
        return this;
    }

    /** Dark icons for a light bar. */
    public StatusBarHelper setLightMode(boolean light) {
        Window window = window();
        if (window != null) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
        return this;
    }

    public StatusBarHelper setTransparent() {
        Window window = window();
        if (window != null) {
            window.setStatusBarColor(0);
        }
        return this;
    }

    /** Lets the content draw under the status bar. */
    public StatusBarHelper setImmersive() {
        Window window = window();
        if (window != null) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        return this;
    }

    public void release() {
        activity = null;
    }
}
