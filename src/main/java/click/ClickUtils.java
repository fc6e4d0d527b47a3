package click;

import android.view.View;

/**
 * Drops a tap that comes within 500 ms of the last one on the same view, so that a double tap
 * does not run an action twice.
 */
public class ClickUtils {

    public static final long MIN_INTERVAL = 500;

    public static class ClickCallback {
        public void onValidClick(View view) {
        }
    }

    public static void performClick(View view, ClickCallback callback) {
        Object last = view.getTag(com.muyue.tool.R.id.click_time);
        long now = System.currentTimeMillis();
        if (last instanceof Long && now - (Long) last < MIN_INTERVAL) {
            return;
        }
        view.setTag(com.muyue.tool.R.id.click_time, now);
        callback.onValidClick(view);
    }
}
