package session;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.galvivo.module.player.PlayerDetailLayout;

/**
 * The full-screen state of the play-detail screen: it turns the screen's layout to full screen
 * in landscape and back in portrait.
 */
public class ScreenManager {

    private static final ScreenManager INSTANCE = new ScreenManager();

    private Activity activity;
    private PlayerDetailLayout layout;

    public static ScreenManager getInstance() {
        return INSTANCE;
    }

    public void bindLayout(Activity activity, PlayerDetailLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public void onConfigChanged(Configuration configuration) {
        if (layout == null) {
            return;
        }
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layout.enterFullScreen();
        } else {
            layout.exitFullScreen();
        }
    }

    /** Back to the small player in portrait. */
    public void exitFullScreen() {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void release() {
        activity = null;
        layout = null;
    }
}
