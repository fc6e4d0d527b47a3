/*
 * Wraps a CoreVideoPlayer in a layout that adds swappable controllers, an optional danmu overlay,
 * an optional DLNA cast panel and mask containers, routing most calls through one PlayerAdapter.
 * initViews builds the view holder and the adapter, then wires the menu, the danmu and DLNA views
 * and the cache plugin. setupController must run next, because isFloatMode and
 * setFloatPlayerHandler depend on controller. Playback goes through playUrlInternal and then
 * startPlayback, which setPlayUrlDeferred posts together. The adapter calls back through
 * PlayerScreenCallback for screen type, progress and the attached activity, and destroy releases
 * the adapter and clears the listener and the danmu plugin.
 */
package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.galvivo.base.BaseLayout;
import com.galvivo.player.views.DLNAControllerView;
import com.galvivo.player.views.PlayerControllerFloatImpl;
import com.galvivo.player.views.PlayerControllerImpl;
import com.galvivo.player.views.PlayerControllerLiveImpl;
import com.galvivo.player.views.PlayerControllerSampleImpl;
import com.galvivo.player.views.PlayerMenuImpl;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.plugin.provider.IVideoCacheProvider;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import plugin.PluginManager;

import floatwindow.FloatManager;
import floatwindow.FloatHandler;

import danmu2.DanmuPlayer;

import log.DebugLog;

import host.PlayerHost;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BaseVideoPlayerView extends BaseLayout implements PlayerApi, PlayerHost {

    /**
     * Built in initViews; methods that use it without a check assume initViews has already run.
     */
    public PlayerViews viewHolder;
    public PlayerControllerImpl normalController;
    public PlayerControllerSampleImpl sampleController;
    public PlayerControllerFloatImpl floatController;
    public PlayerControllerLiveImpl liveController;
    /**
     * The active controller; it stays null until setupController runs, and isFloatMode and
     * setFloatPlayerHandler test it.
     */
    public VideoController controller;
    public DLNAControllerView dlnaView;
    public DanmuPlayer danmuView;
    /**
     * Updated by setDlnaVisibility and read by isDlnaVisible, which the activity uses to decide
     * whether to pause, resume or destroy.
     */
    public boolean dlnaVisible = false;
    /**
     * Set by playUrlInternal and cleared by clearPlayUrl.
     */
    protected String currentPlayUrl;
    protected PlayerAdapter playerAdapter;
    public VideoController customController;
    /**
     * Starts as FloatManager's default handler in initViews; setFloatPlayerHandler replaces it
     * only when both the handler and a controller are non-null.
     */
    private FloatHandler floatHandler;
    /**
     * Defaults to true and can be overridden by the autoRotate XML attribute; initViews creates
     * the danmu view only when it is true.
     */
    private boolean autoRotate = true;
    private IVideoCacheProvider cacheProvider;
    /**
     * True only when initViews' cast plugin lookup returned a provider; setupController uses it to
     * show and enable the cast control.
     */
    private boolean dlnaSupported;
    private PlayerListener playerListener;
    /**
     * Held through a WeakReference so this view does not keep the activity reachable; destroy
     * drops the reference entirely.
     */
    private WeakReference<Activity> attachedActivity;

    public BaseVideoPlayerView(Context context) {
        super(context);
    }

    public BaseVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initCacheProvider() {
        cacheProvider = (IVideoCacheProvider) PluginManager.getInstance().getPlugin(IVideoCacheProvider.class);
    }

    private void bindPlayerMenu() {
        playerAdapter.setMenu(viewHolder.menu);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every configuration change reaches the adapter after the base class has handled it.
        playerAdapter.onConfigChanged(newConfig);
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);
        // The attribute defaults to true when absent, and the TypedArray is recycled straight
        // after the single read.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.BaseVideoPlayerView);
        autoRotate = array.getBoolean(R.styleable.BaseVideoPlayerView_autoRotate, true);
        array.recycle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_video_player;
    }

    @Override
    protected void initViews(View root) {
        viewHolder = new PlayerViews(root);
        PlayerScreenCallback callback = new PlayerScreenCallback();
        // The callback gives the adapter a way back into this view, so it is built before the
        // adapter.
        playerAdapter = new PlayerAdapter(getContext(), callback, viewHolder.getCorePlayer());

        CoreVideoPlayer player = playerAdapter.getPlayer();
        player.setKeepScreenOn(true);

        // Stored now so that setupController can pass it to setFloatPlayerHandler later.
        floatHandler = getDefaultFloatHandler();
        bindPlayerMenu();
        if (this.isAutoRotate()) {
            initDanmuView();
        }
        initDlnaView();
        initCacheProvider();
    }

    /**
     * Clears both the adapter's URL and this view's URL, so getCurrentPlayUrl returns null
     * afterward; the adapter check lets this run before initViews.
     */
    public void clearPlayUrl() {
        if (playerAdapter != null) {
            playerAdapter.currentUrl = null;
        }
        currentPlayUrl = null;
    }

    protected void notifyPlayUrlChanged(String url) {
        if (playerListener != null) {
            playerListener.onPlayUrlChanged(url);
        }
    }

    public boolean isDlnaVisible() {
        return dlnaVisible;
    }

    public boolean isFloatMode() {
        // With no controller set up yet, the player counts as not floating.
        if (getController() == null) {
            return false;
        }
        // controller type 2 is the float controller
        return getController().getControllerType() == 2
                ? true : false;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public void resetPlayer() {
        playerAdapter.retryAfterError();
    }

    public void setPlayUrlDeferred(final String url) {
        // View.post queues the runnable, so the URL load and the start both happen later, and in
        // that order.
        post(new Runnable() {
            @Override
            public void run() {
                playUrlInternal(url);
                startPlayback();
            }
        });
    }

    /**
     * Releases the adapter, drops the activity reference and the controller event listener, then
     * clears the danmu plugin if one is registered.
     */
    public void destroy() {
        playerAdapter.release();
        attachedActivity = null;
        setOnControllerListener(null);

        IDanmuManagerProvider danmuProvider = (IDanmuManagerProvider) PluginManager.getInstance().getPlugin(IDanmuManagerProvider.class);
        if (danmuProvider != null) {
            danmuProvider.clear();
        }

        DebugLog.log("-----------player has been destroyed---------");


    }

    public Activity getAttachedActivity() {
        // Requires setAttachedActivity first. Before that, or after destroy, this reference is
        // null and the call returns null.
        return attachedActivity == null ? null : attachedActivity.get();
    }

    public VideoController getController() {
        return controller;
    }

    public CoreVideoPlayer getCorePlayer() {
        return playerAdapter.getPlayer();
    }

    public String getCurrentPlayUrl() {
        return currentPlayUrl;
    }

    public IDanmuManagerProvider getDanmuManagerProvider() {
        // The plugin is looked up again on each call rather than cached.
        return (IDanmuManagerProvider) PluginManager.getInstance().getPlugin(IDanmuManagerProvider.class);
    }

    protected FloatHandler getDefaultFloatHandler() {
        return FloatManager.getHandler();
    }

    public long getFreeTime() {
        return playerAdapter.getFreeTime();
    }

    public ViewGroup getFrontMaskView() {
        return viewHolder.frontMaskContainer;
    }

    /**
     * Returns the same layout_mask frame as getMaskContainer.
     */
    public View getMaskView() {
        return getMaskContainer();
    }

    public PlayerControllerImpl getNormalController() {
        return normalController;
    }

    public CoreVideoPlayer getPlayer() {
        return playerAdapter.getPlayer();
    }

    @Override
    public PlayerAdapter getPlayerAdapter() {
        return playerAdapter;
    }

    /**
     * Reports the small portrait screen here; PlayerScreenCallback.getScreenType reads it, so a
     * subclass override changes what the adapter sees.
     */
    protected ScreenType getPlayerScreenType() {
        return ScreenType.MIN_SCREEN_PORTRAIT;
    }

    @NotNull
    public BaseVideoPlayerView getHivePlayer() {
        return this;
    }

    @Nullable
    public View getContentView() {
        return this;
    }

    @Nullable
    public Activity getTopActivity() {
        // Prefers this view's own context when it is an Activity, and otherwise falls back to
        // ActivityTracker.currentActivity.
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }
        return app.lifecycle.ActivityTracker.currentActivity;
    }

    public void seekPlayer(int progress) {
        playerAdapter.getPlayer().safeSeekTo(progress);
    }

    public void initDlnaView() {
        // The stub is inflated only when a cast provider exists; findViewById then returns the
        // inflated panel or null, and setDlnaVisibility(false) hides a found panel. An Exception
        // thrown here is printed instead of propagating out of initViews.
        try {
            ICastProvider castProvider = (ICastProvider) PluginManager.getInstance().getPlugin(ICastProvider.class);
            dlnaSupported = castProvider != null;
            if (castProvider != null) {
                viewHolder.dlnaStub.inflate();
            }
            dlnaView = findViewById(R.id.dlna_controller_view);
            if (dlnaView != null) {
                dlnaView.attachPlayer(this);
            }
            setDlnaVisibility(false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void initDanmuView() {
        IDanmuManagerProvider provider = getDanmuManagerProvider();
        if (provider == null) {
            return;
        }

        // movieId is set to -1 on the provider's config before the view is created.
        provider.getConfig().movieId = -1;

        danmuView = provider.createDanmuView(getContext());
        if (danmuView == null) {
            return;
        }

        // The danmu view goes into topContainer and is registered as the adapter's playback
        // helper; either null check above returns before this point.
        viewHolder.topContainer.addView((View) danmuView);
        playerAdapter.setPlaybackHelper(danmuView);
    }

    public void seekPlayerDlna(int duration, int position) {
        // Only the position reaches the DLNA view, and nothing happens when no panel was inflated.
        if (dlnaView != null) {
            dlnaView.setDlnaProgress(position);
        }
    }

    public void setFullscreen(boolean canPlay) {
        // Calls the adapter's startCast with this view's context, null and canPlay.
        playerAdapter.startCast(getContext(), null, canPlay);
    }

    public void playUrlInternal(String videoUrl) {
        DebugLog.log("播放链接:" + videoUrl);
        // The onPlayerReady hook runs first, then the URL is stored, passed to the adapter as the
        // cast URL and played, any DLNA panel is reset, and the PlayerListener is told last.
        onPlayerReady();
        currentPlayUrl = videoUrl;
        playerAdapter.setCastUrl(videoUrl);
        playerAdapter.playUrl(videoUrl);
        if (dlnaView != null) {
            dlnaView.reset();
        }
        notifyPlayUrlChanged(videoUrl);
    }

    /**
     * Empty hook that subclasses can override; it runs at the start of every playUrlInternal.
     */
    protected void onPlayerReady() {
    }

    /**
     * Empty hook; PlayerScreenCallback.setScreenType sends each screen type change from the
     * adapter here.
     */
    protected void onScreenTypeChanged(ScreenType type) {
    }

    public void startPlayback() {
        playerAdapter.getPlayer().safeStart();
    }

    public void releasePlayback() {
        // Only calls resetSeekTo on the core player; releasing the adapter happens in destroy.
        playerAdapter.getPlayer().resetSeekTo();
    }

    public void pause() {
        playerAdapter.pause();
    }

    @Override
    public void resume() {
        // Resuming maps to the adapter's restart.
        playerAdapter.restart();
    }

    public void setAttachedActivity(Activity activity) {
        // Each call wraps the activity in a new WeakReference, which getAttachedActivity and
        // PlayerScreenCallback.getActivity read.
        attachedActivity = new WeakReference<>(activity);
    }

    public void setCustomController(PlayerControllerImpl controller) {
        customController = controller;
    }

    @Override
    public void setDlnaVisibility(boolean isVisible) {
        // With no DLNA view this returns before touching dlnaVisible, so the flag keeps its
        // earlier value.
        if (dlnaView == null) {
            return;
        }
        dlnaVisible = isVisible;
        viewHolder.dlnaStub.setVisibility(dlnaVisible ? VISIBLE : GONE);
        dlnaView.setShown(dlnaVisible);
    }

    public void setFloatPlayerHandler(FloatHandler handler) {
        // setupController calls this at its end, so each newly chosen controller gets the stored
        // handler and has float enabled.
        if (handler != null && controller != null) {
            floatHandler = handler;
            playerAdapter.setFloatPlayerHandler(floatHandler);
            controller.setFloatEnable(true);
        }
    }

    public void setFreeTime(long value) {
        playerAdapter.setFreeTime(value);
    }

    public void setOnControllerListener(ControllerEventListener listener) {
        playerAdapter.setEventListener(listener);
    }

    public void setOnPlayerStatusListener(PlayerAdapter.StatusListener listener) {
        playerAdapter.setStatusListener(listener);
    }

    public void setPlayerHeaders(HashMap<String, String> headers) {
        playerAdapter.setPlayerHeaders(headers);
    }

    public void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    public void setSpeedPlayEnable(boolean isEnabled) {
        // Maps to the adapter's gesture flag and does nothing before initViews creates the
        // adapter.
        if (playerAdapter != null) {
            playerAdapter.setGestureEnabled(isEnabled);
        }
    }

    public void setVideoName(String name) {
        // TextUtils.isEmpty treats null as empty, so null or empty names are ignored, and so is
        // any call before the view holder exists.
        if (!TextUtils.isEmpty(name)) {
            if (viewHolder != null) {
                playerAdapter.setVideoName(name);
            }
        }
    }

    // controller types: 0 normal, 1 sample, 2 float, 3 live, 4 custom; others keep the sample controller
    public void setupController(int controllerType) {
        // The old controller view is removed before a new one is chosen.
        viewHolder.controllerContainer.removeAllViews();
        // The fallback is whatever sampleController holds, which stays null until type 1 has been
        // set up once.
        controller = sampleController;

        // Each type creates its controller once and reuses it afterward; type 0 also rebinds the
        // core player and type 2 reattaches this view on every call.
        if (controllerType == 0) {
            if (normalController == null) {
                normalController = new PlayerControllerImpl(getContext());
            }
            normalController.setCorePlayer(playerAdapter.getVideoPlayer());
            controller = normalController;
        }

        if (controllerType == 1) {
            if (sampleController == null) {
                sampleController = new PlayerControllerSampleImpl(getContext());
            }
            controller = sampleController;
        }

        if (controllerType == 2) {
            if (floatController == null) {
                floatController = new PlayerControllerFloatImpl(getContext());
            }
            floatController.attachPlayerView(this);
            controller = floatController;
        }

        if (controllerType == 3) {
            if (liveController == null) {
                liveController = new PlayerControllerLiveImpl(getContext());
            }
            controller = liveController;
        }

        if (controllerType == 4) {
            controller = customController;
        }

        // After the view swap the adapter gets the controller, cast visibility and enablement
        // follow dlnaSupported, syncState runs, and the stored float handler is applied to the new
        // controller.
        viewHolder.controllerContainer.addView((View) controller);
        playerAdapter.setController(controller);
        playerAdapter.setCastVisible(dlnaSupported);
        playerAdapter.setCastEnabled(dlnaSupported);
        playerAdapter.syncState();
        setFloatPlayerHandler(floatHandler);
    }

    /** Puts the controls back as they start: hidden until the next tap. */
    public void resetControls() {
        if (controller != null) {
            // Does nothing when no controller has been set up.
            controller.setControllerVisibility(false);
        }
    }

    public void stop() {
        // Resume-play is turned off before stopAndClear, and the danmu view is stopped afterward
        // when one exists.
        playerAdapter.getPlayer().setResumePlay(false);
        playerAdapter.getPlayer().stopAndClear();
        if (danmuView != null) {
            danmuView.stop();
        }
    }

    public ViewGroup getMaskContainer() {
        return viewHolder.maskContainer;
    }

    /**
     * Lets the adapter query and drive screen state through this view. setPlayProgress gets
     * the duration and the position, and forwards the position as the DLNA progress.
     */
    class PlayerScreenCallback implements ScreenHost {

        @Override
        public View getPlayerView() {
            // The view reported to the adapter is the mask container, not this whole layout.
            return getMaskContainer();
        }

        @Override
        public ScreenType getScreenType() {
            return getPlayerScreenType();
        }

        @Override
        public void setScreenType(ScreenType screenType) {
            onScreenTypeChanged(screenType);
        }

        @Override
        public void setPlayProgress(int duration, int position) {
            seekPlayerDlna(duration, position);
        }

        @Override
        public Activity getActivity() {
            return getAttachedActivity();
        }

        @Override
        public PlayerHost getPlayerOwner() {
            return BaseVideoPlayerView.this;
        }
    }

    /**
     * Finds each child by id once in the inflated root, leaving a field null when its id is
     * missing; topContainer is the layout_content frame that receives the danmu view.
     */
    public class PlayerViews {
        private CoreVideoPlayer corePlayer;
        public FrameLayout controllerContainer;
        public PlayerMenuImpl menu;
        public ViewStub dlnaStub;
        public FrameLayout topContainer;
        public FrameLayout maskContainer;
        public FrameLayout frontMaskContainer;

        PlayerViews(View root) {
            corePlayer = root.findViewById(R.id.core_video_player);
            controllerContainer = root.findViewById(R.id.layout_controller);
            menu = root.findViewById(R.id.player_menu);
            dlnaStub = root.findViewById(R.id.stub_dlna);
            topContainer = root.findViewById(R.id.layout_content);
            maskContainer = root.findViewById(R.id.layout_mask);
            frontMaskContainer = root.findViewById(R.id.layout_front_mask);
        }

        public CoreVideoPlayer getCorePlayer() {
            return corePlayer;
        }
    }


}
