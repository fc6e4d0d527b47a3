package layout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells its listener when the app comes to the front (its first activity starts) and when it
 * leaves it (its last started activity stops).
 */
public class AppStateMonitor implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onEnterApp(Activity activity);

        void onExitApp(Activity activity);
    }

    private static final AppStateMonitor INSTANCE = new AppStateMonitor();

    private Listener listener;
    private int startedCount;

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    /** Listens to this Application's activities, counting its started ones from now on. */
    public void register(Application application, Listener listener) {
        this.listener = listener;
        startedCount = 0;
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && listener != null) {
            listener.onEnterApp(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0 && listener != null) {
            listener.onExitApp(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
