/*
 * Base screen that places a video player above page content, using three frames found in its
 * layout, and re-pads both frames when the orientation changes. onInitPage runs a fixed order:
 * build the frames, pad them, create the player view with the subclass's controller type, look up
 * the danmu plugin, attach the subclass's content view, and call onPlayerLayoutReady. Later steps
 * read playerFrames and playerView, so that order must hold. The resume, stop and destroy
 * callbacks reach the player only when it is neither in float mode nor showing the DLNA view.
 */
package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galvivo.base.BaseActivity;
import com.galvivo.plugin.provider.IDanmuManagerProvider;

import plugin.PluginManager;

import util.LayoutUtils;

import floatwindow.FloatManager;

public abstract class BasePlayerActivity extends BaseActivity {

    /**
     * Assigned in onInitPage; onConfigurationChanged and layoutPlayer dereference it with no null
     * check.
     */
    protected PlayerFrames playerFrames;
    /**
     * Created in initPlayerView; onResume, onStop and onDestroy call into it with no null check,
     * so they rely on onInitPage having run.
     */
    protected BaseVideoPlayerView playerView;
    protected IDanmuManagerProvider danmuProvider;

    /**
     * Hides the status and navigation bars and lays content out behind them;
     * SYSTEM_UI_FLAG_IMMERSIVE keeps the bars hidden until the user swipes in from an edge.
     */
    private void enterFullscreenUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void initDanmuProvider() {
        danmuProvider = (IDanmuManagerProvider) PluginManager.getInstance().getPlugin(IDanmuManagerProvider.class);
    }

    /**
     * Needs playerFrames to exist, since the view is added to playerFrame before setupController
     * receives the subclass's controller type.
     */
    private void initPlayerView() {
        playerView = new BaseVideoPlayerView(this);
        playerFrames.playerFrame.addView(playerView);
        playerView.setupController(getControllerType());
    }

    /**
     * Drops only the hide flags, so both bars show again while the layout flags keep content drawn
     * behind them.
     */
    private void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    protected abstract View getContentView();

    /**
     * Top inset used for both frames; layoutPlayer and both branches of onConfigurationChanged
     * call it again rather than caching the value.
     */
    protected abstract int getTopPadding();

    protected abstract int getControllerType();

    @Override
    protected void onInitPage(Bundle savedInstanceState) {
        playerFrames = new PlayerFrames(this);
        layoutPlayer();
        initPlayerView();
        initDanmuProvider();
        // The content view is requested only after the player view and danmu provider are set, so
        // a subclass can use them while building it.
        View contentView = getContentView();
        attachContentView(contentView);
        onPlayerLayoutReady();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_base_player;
    }

    @Override
    public void setupImmersiveStatusBar(Context context) {
        // Transparent status and navigation bars let the window draw underneath those areas on API
        // 21 and above.
        int statusColor = Color.TRANSPARENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
            window.setNavigationBarColor(statusColor);
        }
        // This runs only below Lollipop, so on API 21 and above FLAG_TRANSLUCENT_STATUS stays
        // cleared. The context must be an Activity, or the cast throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Gives the player frame the top inset through applyTopPadding and gives the content frame the
     * same value as a top-only padding with zero on the other sides.
     */
    protected void layoutPlayer() {
        LayoutUtils.applyTopPadding(playerFrames.playerFrame, getTopPadding());
        LayoutUtils.applyPadding(playerFrames.contentFrame, 0, getTopPadding(), 0, 0);
    }

    /**
     * The content view fills contentFrame in both width and height.
     */
    protected void attachContentView(View contentView) {
        playerFrames.contentFrame.requestLayout();
        playerFrames.contentFrame.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    protected abstract void onPlayerLayoutReady();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The orientation is read from getResources rather than newConfig, and any value other
        // than landscape or portrait leaves system UI and padding as they were. Landscape passes
        // -1 to applyTopPadding for the player frame, while the content frame keeps getTopPadding
        // in both branches.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullscreenUi();
            LayoutUtils.applyTopPadding(playerFrames.playerFrame, -1);
            LayoutUtils.applyPadding(playerFrames.contentFrame, 0, getTopPadding(), 0, 0);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showSystemUi();
            LayoutUtils.applyTopPadding(playerFrames.playerFrame, getTopPadding());
            LayoutUtils.applyPadding(playerFrames.contentFrame, 0, getTopPadding(), 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // While the player floats or the DLNA view is visible, destroy is skipped so playback is
        // not torn down here; FloatManager's handler is released in every case, before
        // super.onDestroy.
        if (!playerView.isFloatMode() && !playerView.isDlnaVisible()) {
            playerView.destroy();
        }
        FloatManager.getHandler().release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same guard as onStop and onDestroy, so a floating or casting player is neither resumed
        // nor paused by this screen's lifecycle.
        if (!playerView.isFloatMode() && !playerView.isDlnaVisible()) {
            playerView.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!playerView.isFloatMode() && !playerView.isDlnaVisible()) {
            playerView.pause();
        }
    }

    /**
     * Looks the frames up in the activity's current layout, so it must be built after that layout
     * is set; findViewById leaves a field null when its id is missing.
     */
    public static class PlayerFrames {

        public FrameLayout contentFrame;
        public FrameLayout playerFrame;
        public FrameLayout extraFrame;

        PlayerFrames(Activity activity) {
            contentFrame = activity.findViewById(R.id.layout_content);
            playerFrame = activity.findViewById(R.id.layout_player);
            extraFrame = activity.findViewById(R.id.layout_extra);
        }
    }
}
