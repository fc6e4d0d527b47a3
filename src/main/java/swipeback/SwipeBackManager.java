package swipeback;

import android.app.Activity;

/**
 * Ties an activity to the swipe-back gesture: the activity hears the swipe through Listener.
 */
public class SwipeBackManager {

    public interface Listener {
        void onSwipeStart();

        void onSwipeEnd();

        void onSwipeProgress(float ratio, int offsetPixels);

        void onSwipeFinish();
    }

    private Activity activity;

    public SwipeBackManager(Activity activity) {
        this.activity = activity;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void detach(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public Activity getActivity() {
        return activity;
    }
}
