package drawable;

import android.view.View;

/**
 * A click listener that ignores a second tap within half a second.
 */
public abstract class ViewClickListener implements View.OnClickListener {

    static final long MIN_INTERVAL_MS = 500;

    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = android.os.SystemClock.uptimeMillis();
        if (now - lastClick < MIN_INTERVAL_MS) {
            return;
        }
        lastClick = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
