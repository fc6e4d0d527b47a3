package app.track;

import android.app.Activity;
import android.util.Log;

/**
 * Page-view statistics (a statistics service, which is not rebuilt): it logs the page shown and
 * sends nothing.
 */
public class PageTracker {

    private static final PageTracker INSTANCE = new PageTracker();

    private String page;

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        page = activity.getClass().getSimpleName();
        Log.d("PageTracker", "page " + page);
    }

    public void detach() {
        Log.d("PageTracker", "leave " + page);
        page = null;
    }
}
