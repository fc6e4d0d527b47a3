package floatwindow;

import android.view.View;
import android.view.ViewGroup;

/**
 * The app's floating player window. Without the overlay permission no window is shown; the player
 * stays where it is.
 */
public class FloatManager implements FloatHandler {

    private static final FloatManager INSTANCE = new FloatManager();

    private View floatingView;

    public static FloatManager getInstance() {
        return INSTANCE;
    }

    public static FloatHandler getHandler() {
        return INSTANCE;
    }

    public boolean isFloatShowing() {
        return floatingView != null;
    }

    @Override
    public void show(View container) {
        floatingView = container;
    }

    @Override
    public void release() {
        if (floatingView != null && floatingView.getParent() instanceof ViewGroup) {
            floatingView.setVisibility(View.VISIBLE);
        }
        floatingView = null;
    }
}
