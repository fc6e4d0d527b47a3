/*
 * Switches a room detail screen between a small portrait player and full-screen portrait or
 * landscape modes. One shared instance is bound to an activity and its RoomDetailLayout by attach,
 * which also takes the layout's player view; release drops those references again. applyScreenType
 * is the entry point. It hides or shows the system UI, requests an orientation, adjusts the window
 * flags and the player height, and then notifies the layout. attach must run before
 * applyScreenType, which otherwise returns at once without doing anything.
 */
package room;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galvivo.module.player.RoomDetailLayout;
import com.galvivo.module.room.detail.RoomDetailActvity;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.ScreenType;

import core.SystemUiUtils;

/**
 * FullScreenManager
 */
public class FullScreenManager {
    /**
     * Created lazily by getInstance inside a lock on the class object, so concurrent first calls
     * end up sharing one object.
     */
    private static FullScreenManager instance;

    private Activity activity;
    private RoomDetailLayout layout;
    private BaseVideoPlayerView playerView;
    private ScreenType screenType;

    private FullScreenManager() {
    }

    public static FullScreenManager getInstance() {
        synchronized (FullScreenManager.class) {
            if (instance == null) {
                instance = new FullScreenManager();
            }
        }
        return instance;
    }

    /**
     * Returns null when no activity is attached; enterFullScreen and exitFullScreen then hit a
     * NullPointerException that their catch blocks swallow.
     */
    private Window getWindow() {
        if (activity == null) {
            return null;
        }
        return activity.getWindow();
    }

    /**
     * Unlike getWindow, this has no null check, so it throws when called before attach or after
     * release.
     */
    private Resources getResources() {
        return activity.getResources();
    }

    /**
     * Clears only the references that attach set; screenType keeps its last value, so
     * getScreenType still reports it afterwards.
     */
    public void release() {
        activity = null;
        layout = null;
        playerView = null;
    }

    public void applyScreenType(ScreenType screenType) {
        if (activity == null)
            return;
        // Stored before any window work, so getScreenType reflects the requested mode even if a
        // later step throws.
        this.screenType = screenType;
        // Portrait is the default, so FULL_SCREEN_PORTRAIT and MIN_SCREEN_PORTRAIT both request
        // portrait and only FULL_SCREEN_LANDSCAPE changes it; a type matching none of the branches
        // still requests portrait and runs the flag and layout updates.
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        if (screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
            enterFullScreen();
        } else if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            enterFullScreen();
        } else if (screenType == ScreenType.MIN_SCREEN_PORTRAIT) {
            exitFullScreen();
        }

        activity.setRequestedOrientation(screenOrientation);

        // The window flags and player height are set after the orientation request, and the layout
        // callback comes last.
        updateWindowFlags(playerView, screenType);
        layout.onScreenTypeChanged(screenType);
    }

    /**
     * Hides the system UI on the window's decor view, passes View.INVISIBLE to the layout's
     * setSystemUiVisibility and then calls onEnterFullScreen; any exception, including a
     * NullPointerException when nothing is attached, is dropped and the remaining steps are
     * skipped.
     */
    public void enterFullScreen() {
        try {
            SystemUiUtils.hideSystemUi(getWindow().getDecorView());
            layout.setSystemUiVisibility(View.INVISIBLE);
            layout.onEnterFullScreen();
        } catch (Exception ignored) {

        }
    }

    /**
     * Mirror of enterFullScreen: it shows the system UI, passes View.VISIBLE and calls
     * onExitFullScreen, again swallowing any exception.
     */
    public void exitFullScreen() {
        try {
            SystemUiUtils.showSystemUi(getWindow().getDecorView());
            layout.setSystemUiVisibility(View.VISIBLE);
            layout.onExitFullScreen();
        } catch (Exception ignored) {

        }
    }

    public ScreenType getScreenType() {
        return screenType;
    }

    /**
     * Must run before applyScreenType; it reads playerView from the layout, so the layout must be
     * non-null, and it resets the mode to MIN_SCREEN_PORTRAIT without touching the window.
     */
    public void attach(RoomDetailActvity activity, RoomDetailLayout layout) {
        this.activity = activity;
        this.layout = layout;
        this.playerView = layout.playerView;
        this.screenType = ScreenType.MIN_SCREEN_PORTRAIT;
    }

    /**
     * Needs an attached activity and a target view that already has layout params. Full-screen
     * types add FLAG_FULLSCREEN and set the view height to -1
     * (ViewGroup.LayoutParams.MATCH_PARENT). On Android 9 and above they also allow layout into
     * short-edge display cutouts. MIN_SCREEN_PORTRAIT clears the flag and restores the default
     * cutout mode but leaves the view height as it is.
     */
    public void updateWindowFlags(View targetView, ScreenType screenType) {
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        WindowManager.LayoutParams windowparams = activity.getWindow().getAttributes();

        if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE || screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            params.height = -1;
            targetView.setLayoutParams(params);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                windowparams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        } else if (screenType == ScreenType.MIN_SCREEN_PORTRAIT) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                windowparams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            }
        }

        // The cutout mode written into the attributes object takes effect only once it is passed
        // back through setAttributes, so this runs for every type.
        activity.getWindow().setAttributes(windowparams);

    }

    /**
     * Does nothing; configuration changes are not acted on here.
     */
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
