package navigation;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Sizes the tab pages keep clear of.
 */
public class HomeTabsProvider {

    /** The system navigation bar's height in px; 0 where the system has none. */
    public static int getNavigationBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
