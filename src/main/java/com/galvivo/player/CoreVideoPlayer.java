/*
 * Hosts a swappable playback kernel inside a layout view. initView reads the saved screen type and
 * the supported kernel code, then initPlayKernel builds a kernel and its listener wrapper by
 * reflection, shows one of two child views and copies the stored public listeners into the
 * wrapper. Playback calls forward to the kernel while tracking the current URL, a prepared flag
 * and a pending seek, which the status callback replays once preparation is reported. togglePlayer
 * and initPlayer swap kernels at runtime by capturing fields into a PlayerState, rebuilding the
 * kernel and writing the fields back. toggleAspectRatio sizes the player view from the screen
 * type, the screen dimensions and an aspect code, then posts the screen type on the default
 * EventBus.
 */
package com.galvivo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.galvivo.base.BaseLayout;
import com.galvivo.player.kernel.BasePlayKernel;
import com.galvivo.player.kernel.ListenerWrapper;
import com.galvivo.player.kernel.PlayerSupportManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.log.Logger;

import app.core.AppContext;

import log.DebugLog;

import layout.AdSizeHelper;

import ui.StatusBarUtil;

import playback.PlayerManager;

import storage.LocalKeyValueStore;

import org.greenrobot.eventbus.EventBus;

public class CoreVideoPlayer extends BaseLayout {

    /**
     * Kernel selector: 1 takes the first reflective branch in initPlayKernel and any other value
     * the second; setSpeed also special-cases 2 and 3, and onResume special-cases 2.
     */
    private int playKernelCode;
    /**
     * initPlayKernel resets this to false, so the first onResume after a kernel is built only sets
     * it, and later calls resume playback.
     */
    private boolean shouldResume = false;
    /**
     * Kept so that a newly built kernel can be given the same headers after a switch.
     */
    private HashMap<String, String> playerHeaders;
    private ListenerWrapper listenerWrapper;
    /**
     * Last code passed to toggleAspectRatio; it is reapplied after kernel switches and screen-type
     * changes.
     */
    private int aspect;
    private ScreenType playerScreenType = ScreenType.MIN_SCREEN_PORTRAIT;

    /**
     * -1 means no seek is waiting; any other value is replayed when the status callback reports
     * PREPARED.
     */
    private int pendingSeek = -1;

    private View mRootView;
    /**
     * Created on the first kernel switch and reused by later switches.
     */
    private PlayerState playerState;

    /**
     * Static, so every instance shares it; each initPlayKernel and onDestroy clears it, so it
     * holds only the context of the player initialised most recently.
     */
    static WeakReference<Context> contextRef;

    private BasePlayKernel playKernel;

    private float speed;
    private int mirrorMode;

    /**
     * Compared in playInternal to skip replaying the same URL; it is cleared on error and set to
     * null by safeRelease or safeStop(true), so the same URL can then be started again.
     */
    private String currentUrl = "";
    /**
     * Set on every play but, unlike currentUrl, not cleared on error or stop.
     */
    private String lastUrl = "";

    private int orientation = 1;

    public CoreVideoPlayer(Context context) {
        super(context);
    }

    public CoreVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoreVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Size measured by captureInitSize for full-screen landscape; 0 means the view has not been
     * measured yet.
     */
    int initWidth = 0;
    int initHeight = 0;

    public int getAspect() {
        return aspect;
    }

    /**
     * Passes the kernel's getBufferDuration value through unchanged.
     */
    public float getBufferPercentage() {
        return playKernel.getBufferDuration();
    }

    public int getCurrentPosition() {
        return playKernel.getCurrentPosition();
    }

    /**
     * Read from the listener wrapper, which onPause sets to PAUSED directly.
     */
    public int getCurrentStatus() {
        return listenerWrapper.getCurrentStatus();
    }

    public int getDuration() {
        return playKernel.getDuration();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_core_video_player;
    }

    public int getMirrorMode() {
        return mirrorMode;
    }

    public int getPlayKernelCode() {
        return playKernelCode;
    }

    public ScreenType getPlayerScreenType() {
        return playerScreenType;
    }

    public View getPlayerView() {
        return playKernel.getPlayerView();
    }

    public float getSpeed() {
        return speed;
    }

    public int getVideoHeight() {
        return playKernel.getVideoHeight();
    }

    public int getVideoWidth() {
        return playKernel.getVideoWidth();
    }

    @Override
    protected void initView(View rootView) {
        mRootView = rootView;
        playKernelCode = PlayerSupportManager.getInstance().getSupportPlayerKernelCode();
        // Only a stored FULL_SCREEN_LANDSCAPE is honoured; any other stored value falls back to
        // MIN_SCREEN_PORTRAIT.
        int type = LocalKeyValueStore.getInstance()
                .getInt("SCREEN_TYPE", ScreenType.MIN_SCREEN_PORTRAIT.getType());
        Logger.logInfo(TAG, "initView ScreenType type=" + type);
        if (type == ScreenType.FULL_SCREEN_LANDSCAPE.getType()) {
            playerScreenType = ScreenType.FULL_SCREEN_LANDSCAPE;
        } else {
            playerScreenType = ScreenType.MIN_SCREEN_PORTRAIT;
        }
        Logger.logInfo(TAG, "initView ScreenType=" + playerScreenType);
        initPlayKernel(rootView);
    }

    /**
     * Builds the kernel and its listener wrapper from class names, so only the chosen kernel's
     * classes are loaded. playKernelCode must be set before the call. Afterwards playKernel and
     * listenerWrapper are new objects, which is why the kernel switches stop the old kernel first.
     */
    private void initPlayKernel(View mRootView) {
        String playKernelClassName;
        String playKernelListenerClassName;
        // Each branch hides one child view and shows the other, so only the chosen kernel's
        // surface is visible.
        if (1 == playKernelCode) {
            //TX播放器
            mRootView.findViewById(R.id.o00o0O).setVisibility(View.GONE);
            mRootView.findViewById(R.id.o00Ooo).setVisibility(View.VISIBLE);
            playKernelClassName = "com.galvivo.player.kernel.tx.TXPlayKernel";
            playKernelListenerClassName = "com.galvivo.player.kernel.tx.TXListenerWrapper";
        } else {
            //GSY播放器
            mRootView.findViewById(R.id.o00Ooo).setVisibility(View.GONE);
            mRootView.findViewById(R.id.o00o0O).setVisibility(View.VISIBLE);
            playKernelClassName = "com.galvivo.player.kernel.gsy.GSYPlayKernel";
            playKernelListenerClassName = "com.galvivo.player.kernel.gsy.GSYListenerWrapper";
        }
        try {
            Log.w("CoreVideoPlayer", "initPlayKernel playKernelClassName=" + playKernelClassName);
            // newInstance needs an accessible no-argument constructor; a lookup or construction
            // failure is only printed, and execution continues with whatever playKernel held
            // before.
            Class cls = Class.forName(playKernelClassName);
            playKernel = (BasePlayKernel) cls.newInstance();

            Class listenerClass = Class.forName(playKernelListenerClassName);
            listenerWrapper = (ListenerWrapper) listenerClass.newInstance();
            listenerWrapper.setPlayKernelCode(playKernelCode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // The previous weak reference is cleared before this view's context replaces it; because
        // the field is static, this also detaches the context of any other instance.
        if (null != contextRef) {
            contextRef.clear();
            contextRef = null;
        }
        contextRef = new WeakReference<>(getContext());
        // The kernel is created with the context before onInit receives the root view to attach
        // to.
        playKernel.createPlayKernel(contextRef.get(), playKernelCode);
        playKernel.onInit(mRootView);
        shouldResume = false;
        listenerWrapper.setOnStatusChangeCallBack(new ListenerWrapper.OnStatusChangeCallBack() {
            /**
             * 播放状态更新的回调
             *
             * @param currentPlayStatus 当前的状态值
             */
            @Override
            public void onCurrentStatusChanged(int currentPlayStatus) {
                // ERROR clears currentUrl so the same URL can be played again, then calls the
                // error listener with no player object, what -1 and extra 0.
                if (currentPlayStatus == PlayerStatus.ERROR) {
                    //onError
                    currentUrl = "";
                    if (listenerWrapper != null && listenerWrapper.OnErrorListener != null) {
                        listenerWrapper.OnErrorListener.onError(null, -1, 0);
                    }
                } else if (currentPlayStatus == PlayerStatus.PREPARED) {
                    //  onPrepared
                    prepared = true;
                    // Replays a seek requested before preparation. safeSeekTo now sees prepared as
                    // true, so it does not queue the seek again, and pendingSeek returns to -1
                    // afterwards.
                    if (pendingSeek != -1) {
                        safeSeekTo(pendingSeek);
                        pendingSeek = -1;
                    }
                }
            }
        });
        // Listeners set before this kernel existed are copied into the new wrapper, so they carry
        // over a kernel switch.
        listenerWrapper.OnInfoListener = this.infoListener;
        listenerWrapper.OnErrorListener = this.errorListener;
        listenerWrapper.OnPreparedListener = this.preparedListener;
        listenerWrapper.OnCompletionListener = this.completionListener;
        listenerWrapper.OnSeekCompleteListener = this.seekCompleteListener;
        listenerWrapper.OnBufferingUpdateListener = this.bufferingUpdateListener;
        // Installed only after every listener field is filled in.
        playKernel.setPlayerListener(listenerWrapper);
    }

    /**
     * 是否是竖视频
     *
     * @return true 竖屏  false 横屏
     */
    public boolean isPortrait() {
        // Uses the kernel's reported video size; equal sides count as landscape, so 1080x1080
        // returns false.
        return getVideoHeight() > getVideoWidth();
    }

    /**
     * Fields are copied as they are in both directions; the headers map is shared by reference,
     * not duplicated.
     */
    private static class PlayerState {
        String url;
        String lastUrl;
        float speed;
        int aspect;
        int mirrorMode;
        boolean prepared;
        int pendingSeek;
        HashMap<String, String> headers;
        boolean shouldResume;
        ScreenType screenType;

        /**
         * Assigns fields without calling any kernel setter, so speed, aspect and mirror mode only
         * reach the kernel when they are applied again afterwards.
         */
        void restoreTo(CoreVideoPlayer player) {
            player.currentUrl = url;
            player.lastUrl = lastUrl;
            player.speed = speed;
            player.aspect = aspect;
            player.mirrorMode = mirrorMode;
            player.prepared = prepared;
            player.pendingSeek = pendingSeek;
            player.playerHeaders = headers;
            player.shouldResume = shouldResume;
            player.playerScreenType = screenType;
        }

        void captureFrom(CoreVideoPlayer player) {
            url = player.currentUrl;
            lastUrl = player.lastUrl;
            speed = player.speed;
            aspect = player.aspect;
            mirrorMode = player.mirrorMode;
            prepared = player.prepared;
            pendingSeek = player.pendingSeek;
            headers = player.playerHeaders;
            shouldResume = player.shouldResume;
            screenType = player.playerScreenType;
        }

    }

    /**
     * Cleared when playInternal starts a URL and set when the status callback reports PREPARED;
     * while it is false, safeSeekTo queues its position.
     */
    private boolean prepared;

    /**
     * 是否 准备完成
     *
     * @return
     */
    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Unless shouldResume is true, a request for the URL already in currentUrl is ignored; a
     * kernel switch passes true to replay it. PlayerManager pauses other players before this one
     * starts, and the seek is sent only for positive values, so 0 or -1 plays from the start.
     */
    private void playInternal(String url, int seekTo, boolean shouldResume) {
        DebugLog.d(TAG, "safePlay:" + url + " seekTo=" + seekTo);
        if (!shouldResume) {
            if (currentUrl != null && currentUrl.equals(url)) {
                DebugLog.d(TAG, "safePlay:" + url + " 该链接正在播放中");
                return;
            }
        }

        PlayerManager.getInstance().pauseOthers();
        currentUrl = url;
        lastUrl = url;
        playKernel.playUrl(url);
        if (seekTo > 0) {
            playKernel.seek(seekTo);
        }
        // Cleared after starting, so every safeSeekTo from here until PREPARED is also stored in
        // pendingSeek.
        prepared = false;
    }

    public void resetSeekTo() {
        DebugLog.d(TAG, "resetSeekTo");
        // Drops any queued seek so that PREPARED does not replay it.
        pendingSeek = -1;
    }

    public void safePause() {
        DebugLog.d(TAG, "safePause");
        // Goes through onPause, which also marks the wrapper status PAUSED.
        onPause();
    }

    /**
     * 播放
     *
     * @param url
     */
    public void safePlay(String url) {
        DebugLog.d(TAG, "safePlay");
        playInternal(url, 0, false);
    }

    public void safeResume() {
        DebugLog.d(TAG, "safeResume");
        // Makes the same kernel call as safeStart; neither one checks shouldResume, unlike
        // onResume.
        playKernel.resume();
    }

    public void safeRelease() {
        DebugLog.d(TAG, "safeRelease");
        // Clears PlayerManager's current entry, stops the kernel and nulls currentUrl; the kernel
        // is not destroyed here.
        PlayerManager.getInstance().clearCurrent();
        playKernel.stop();
        currentUrl = null;
    }

    public void safeSeekTo(int sec) {
        DebugLog.d(TAG, "safeSeekTo sec=" + sec);
        // 0 is sent as 1, so safeSeekTo(0) seeks to 1. The seek always reaches the kernel, and
        // before preparation it is also queued.
        if (sec == 0) {
            sec = 1;
        }
        // Only a seek made before preparation is kept for replay on status 2.
        if (!prepared) {
            pendingSeek = sec;
        }
        playKernel.seek(sec);
    }

    public void safeStart() {
        DebugLog.d(TAG, "safeStart");
        playKernel.resume();
    }

    /**
     * With release false, currentUrl is kept so a kernel switch can replay it; with true it is set
     * to null. Unlike most methods here, this one tolerates a null kernel.
     */
    public void safeStop(boolean release) {
        DebugLog.d(TAG, "safeStop");
        PlayerManager.getInstance().clearCurrent();
        if (playKernel != null) {
            playKernel.stop();
        }
        if (release) {
            currentUrl = null;
        }
    }

    public void stopAndClear() {
        safeStop(true);
    }

    public void setPlaybackRate(float speed) {
        // Changes the kernel rate without storing it, so reapplySpeed or a kernel switch goes back
        // to the stored speed.
        playKernel.setRate(speed);
    }

    public void reapplySpeed() {
        playKernel.setRate(speed);
    }

    /**
     * Stores the requested speed, clamped for some kernels: 3.0f on kernel code 2 is stored and
     * applied as 2.0f, while kernel code 1 keeps 3.0f.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        // kernels 2 and 3 are capped at 2x
        if ((playKernelCode == 3
                || playKernelCode == 2)
                && speed > 2.0f) {
            this.speed = 2.0f;
        }
        playKernel.setRate(this.speed);
    }

    private String TAG = "CoreVideoPlayer";


    /**
     * Works out a target width and height from the screen type, then sizes and scales the player
     * view and picks a render mode from the aspect code.
     */
    public void toggleAspectRatio(int aspectRatio) {
        aspect = aspectRatio;
        DebugLog.d(TAG, "toggleAspectRatio aspect=" + aspect);
        DebugLog.d(TAG, "toggleAspectRatio getStatusBarHeight=" + StatusBarUtil.getStatusBarHeight(AppContext.getContext()));
        int viewHeight = 0;
        int viewWidth = 0;
        // In full-screen landscape, until the view has been measured, a measurement is posted to
        // run after layout; captureInitSize then calls this method again.
        if ((initWidth <= 0 || initHeight <= 0)
                && playerScreenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
            post(this::captureInitSize);
        }

        int screenShortLine = AdSizeHelper.getScreenWidth();
        int screenLongLine = AdSizeHelper.getScreenHeight();


        // Makes screenShortLine the smaller dimension whatever the current orientation, so
        // 2400x1080 becomes short 1080 and long 2400.
        if (screenShortLine > screenLongLine) {
            int temp = screenShortLine;
            screenShortLine = screenLongLine;
            screenLongLine = temp;
        }
        // MIN_SCREEN_PORTRAIT is promoted when landscape is persisted, even after
        // setPlayerScreenType chose portrait; no other stored type changes the field here.
        if (playerScreenType == ScreenType.MIN_SCREEN_PORTRAIT) {
            int type = LocalKeyValueStore.getInstance().
                    getInt("SCREEN_TYPE", ScreenType.MIN_SCREEN_PORTRAIT.getType());
            if (type == ScreenType.FULL_SCREEN_LANDSCAPE.getType()) {
                playerScreenType = ScreenType.FULL_SCREEN_LANDSCAPE;
            }
        }
        DebugLog.d(TAG, "toggleAspectRatio 11mScreenType=" + playerScreenType);
        if (playerScreenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
            Log.e(TAG, "toggleAspectRatio FULL_SCREEN_LANDSCAPE screenLongLine=" + screenLongLine + " screenShortLine=" + screenShortLine);
            Log.e(TAG, "toggleAspectRatio FULL_SCREEN_LANDSCAPE initWidth=" + initWidth + " initHeight=" + initHeight);
            // Takes the larger of the measured size and the screen, with initHeight against the
            // long side; a measured 1080x1080 on a 1080x2400 screen gives 2400x1080.
            viewWidth = Math.max(initHeight, screenLongLine);
            viewHeight = Math.max(initWidth, screenShortLine);
        } else if (playerScreenType == ScreenType.FULL_SCREEN_PORTRAIT) {
            Log.e(TAG, "toggleAspectRatio FULL_SCREEN_PORTRAIT screenLongLine=" + screenLongLine + " screenShortLine=" + screenShortLine);
            viewWidth = screenShortLine;
            viewHeight = screenLongLine;
        } else if (playerScreenType == ScreenType.FLOAT_SCREEN_LANDSCAPE) {
            // The two float types read the same two dimension resources, swapped between landscape
            // and portrait.
            viewWidth = (int) getContext().getResources().getDimension(R.dimen.OooO00o);
            viewHeight = (int) getContext().getResources().getDimension(R.dimen.OooO0O0);
            Log.e(TAG, "toggleAspectRatio FLOAT_SCREEN_LANDSCAPE viewWidth=" + viewWidth + " viewHeight=" + viewHeight);
        } else if (playerScreenType == ScreenType.FLOAT_SCREEN_PORTRAIT) {
            viewWidth = (int) getContext().getResources().getDimension(R.dimen.OooO0O0);
            viewHeight = (int) getContext().getResources().getDimension(R.dimen.OooO00o);
            Log.e(TAG, "toggleAspectRatio FLOAT_SCREEN_PORTRAIT viewWidth=" + viewWidth + " viewHeight=" + viewHeight);
        } else {
            // Covers MIN_SCREEN_PORTRAIT and any other type: the width is the short side and the
            // height 0.56 of it, so 1080 gives 604 after truncation.
            viewWidth = screenShortLine;
            viewHeight = (int) (viewWidth * 0.56f);
            Log.e(TAG, "toggleAspectRatio else viewWidth=" + viewWidth + " viewHeight=" + viewHeight);
        }
        DebugLog.d(TAG, "toggleAspectRatio mScreenType=" + playerScreenType);
        DebugLog.d(TAG, "toggleAspectRatio viewWidth=" + viewWidth);
        DebugLog.d(TAG, "toggleAspectRatio viewHeight=" + viewHeight);

        View playerView = getPlayerView();
        ViewGroup.LayoutParams lp = playerView.getLayoutParams();
        // aspect codes 2..6 size the view themselves; any other code fills the computed area
        if (3 == aspectRatio
                || 2 == aspectRatio
                || 4 == aspectRatio
                || 5 == aspectRatio
                || 6 == aspectRatio
        ) {
            // Render mode 0 is used for codes 2 to 6 and mode 1 for every other code.
            playKernel.setRenderMode(0);
            playerView.setScaleY(1F);
            if (3 == aspectRatio
                    || 2 == aspectRatio) {
                // Codes 2 and 3 fill the computed area; code 2 also draws the view 20% taller than
                // its layout height, so 604 is drawn as about 725.
                lp.height = viewHeight;
                lp.width = viewWidth;
                if (2 == aspectRatio) {
                    playerView.setScaleY(1.20F);
                }
            } else {
                // Codes 4, 5 and 6 fix one side and derive the other with integer maths. In
                // full-screen portrait a width of 1080 gives heights 1920, 1440 and 1080; in other
                // types a height of 1080 gives widths 1920, 1440 and 1080.
                if (playerScreenType == ScreenType.FULL_SCREEN_PORTRAIT) {
                    lp.width = viewWidth;
                    if (4 == aspectRatio)
                        lp.height = lp.width * 16 / 9;
                    else if (5 == aspectRatio)
                        lp.height = lp.width * 4 / 3;
                    else if (6 == aspectRatio)
                        lp.height = lp.width;
                } else {
                    lp.height = viewHeight;
                    if (4 == aspectRatio)
                        lp.width = lp.height * 16 / 9;
                    else if (5 == aspectRatio)
                        lp.width = lp.height * 4 / 3;
                    else if (6 == aspectRatio)
                        lp.width = lp.height;

                }
            }
        } else {
            // The scale is reset because code 2 may have left it at 1.2.
            playerView.setScaleY(1F);
            playKernel.setRenderMode(1);
            lp.height = viewHeight;
            lp.width = viewWidth;
        }
        // Float types replace any size derived from the aspect code with the resource dimensions,
        // but keep the render mode and scale chosen above.
        if (playerScreenType == ScreenType.FLOAT_SCREEN_LANDSCAPE ||
                playerScreenType == ScreenType.FLOAT_SCREEN_PORTRAIT) {
            lp.height = viewHeight;
            lp.width = viewWidth;
        }

        playerView.setLayoutParams(lp);

        // The screen type is posted on every call, including the calls made by kernel switches and
        // captureInitSize.
        EventBus.getDefault().post(new AppPrefs(playerScreenType.getType()));

        DebugLog.d(TAG, "toggleAspectRatio lp.width=" + lp.width);
        DebugLog.d(TAG, "toggleAspectRatio lp.height=" + lp.height);
    }

    /**
     * Runs after layout. The width is clipped to the height, so a measured 2400x1080 is stored as
     * 1080x1080. If either side still measures 0, the next toggleAspectRatio posts this method
     * again.
     */
    private void captureInitSize() {
        initWidth = getWidth();
        initHeight = getHeight();
        if (initWidth > initHeight) {
            initWidth = initHeight;
        }
        toggleAspectRatio(aspect);
    }

    /**
     * Mode 1 clears both rotations, 2 rotates 180 degrees about Y and 3 about X. Modes 2 and 3
     * leave the other axis as it was, so 2 then 3 keeps both rotations; other values are stored
     * but change no rotation.
     */
    public void toggleMirrorMode(int mode) {
        DebugLog.d(TAG, "toggleMirrorMode mirrorMode=" + mode);
        mirrorMode = mode;

        View playerView = getPlayerView();
        if (mode == 1) {
            playerView.setRotationX(0);
            playerView.setRotationY(0);
        } else if (mode == 2) {
            playerView.setRotationY(180F);
        } else if (mode == 3) {
            playerView.setRotationX(180F);
        }

    }

    /**
     * Swaps to another kernel and continues the current URL from the current position; a code
     * equal to the current one does nothing.
     */
    public void togglePlayer(int playerCode) {
        DebugLog.d(TAG, "togglePlayer order playerCode=" + playerCode);
        if (playerCode == playKernelCode) {
            DebugLog.d(TAG, "togglePlayer 重复切换了");
            return;
        }

        // ✅ 切换播放内核之前，先记录当前的所有播放状态
        if (playerState == null) {
            playerState = new PlayerState();
        }
        // Capture must happen before safeStop and initPlayKernel, which change the URL, prepared
        // and resume fields. The new kernel goes on from where play is, not from the last seek.
        playerState.captureFrom(this);
        // Read before safeStop, while the old kernel can still report its position.
        playerState.pendingSeek = getCurrentPosition();

        // 停止但不清空URL
        safeStop(false);

        // The early return compares the requested code, while the field stores the code
        // PlayerSupportManager maps it to.
        playKernelCode = PlayerSupportManager.getInstance().getPlayerKernelCode(playerCode);
        DebugLog.d(TAG, "togglePlayer really playerCode=" + playKernelCode);
        initPlayKernel(mRootView);
        // The new kernel gets the headers the old one had.
        if (playerHeaders != null) {
            setPlayerHeaders(playerHeaders);
        }

        // ✅ 恢复所有播放状态
        playerState.restoreTo(this);

        // Replays a non-empty URL with shouldResume true so the duplicate check in playInternal
        // does not skip it, then seeks to the captured position if it is positive.
        if (currentUrl != null && !currentUrl.isEmpty()) {
            playInternal(currentUrl, pendingSeek, true);
        }


        // Aspect, speed and mirror mode are reapplied because the new kernel has its own view and rate.
        toggleAspectRatio(aspect);
        setSpeed(speed);
        toggleMirrorMode(mirrorMode);

    }

    /**
     * 切换视频播放器
     *
     * @param playerCode
     */
    public void initPlayer(int playerCode) {
        DebugLog.d(TAG, "initPlayer order playerCode=" + playerCode);
        if (playerCode == playKernelCode) {
            DebugLog.d(TAG, "initPlayer 重复切换了");
            return;
        }

        // ✅ 切换播放内核之前，先记录当前的所有播放状态
        if (playerState == null) {
            playerState = new PlayerState();
        }
        playerState.captureFrom(this);

        // 停止但不清空URL
        safeStop(false);

        playKernelCode = PlayerSupportManager.getInstance().getPlayerKernelCode(playerCode);
        DebugLog.d(TAG, "initPlayer really playerCode=" + playKernelCode);
        initPlayKernel(mRootView);
        if (playerHeaders != null) {
            setPlayerHeaders(playerHeaders);
        }
        int screenType = LocalKeyValueStore.getInstance().
                getInt("SCREEN_TYPE", ScreenType.MIN_SCREEN_PORTRAIT.getType());
        Logger.logInfo(TAG, "initPlayer type=" + screenType);
        if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE.getType()) {
            playerScreenType = ScreenType.FULL_SCREEN_LANDSCAPE;
        }
        Logger.logInfo(TAG, "initPlayer ScreenType=" + playerScreenType);
        toggleAspectRatio(aspect);

        setSpeed(speed);

        // ✅ 恢复所有播放状态
        playerState.restoreTo(this);
    }


    /**
     * Clears the PlayerManager entry, releases playback, destroys the kernel, empties the root
     * view and drops the shared context reference.
     */
    public void onDestroy() {
        DebugLog.d(TAG, "onDestroy");
        PlayerManager.getInstance().clearCurrent();
        safeRelease();
        playKernel.destroy();
        ((ViewGroup) mRootView).removeAllViews();
        if (null != contextRef) {
            contextRef.clear();
            contextRef = null;
        }
    }

    /**
     * The wrapper status is set to PAUSED directly, without waiting for a report from the kernel.
     */
    public void onPause() {
        DebugLog.d(TAG, "onPause");
        playKernel.pause();
        listenerWrapper.updateCurrentStatus(PlayerStatus.PAUSED);
    }

    /**
     * The first call after a kernel is built only sets shouldResume; later calls resume, and for
     * kernel code 2 the wrapper status is also set to PLAYING.
     */
    public void onResume() {
        DebugLog.d(TAG, "onResume mShouldResume=" + shouldResume);
        if (shouldResume) {
            playKernel.resume();
            if (getPlayKernelCode() == 2) {
                listenerWrapper.updateCurrentStatus(PlayerStatus.PLAYING);
            }
        } else {
            shouldResume = true;
        }
    }

    /**
     * 如果当前 是在播放中的返回{{true}} 否则为 {{false}}
     *
     * @return
     */
    public boolean isPlaying() {
        // Returns false when no kernel exists, instead of failing.
        return playKernel != null ? playKernel.isPlaying() : false;
    }

    public void setMute(boolean isMute) {
        playKernel.setMute(isMute);
    }


    /**
     * Public so callers can set them directly; initPlayKernel copies them into each new wrapper.
     */
    public VideoPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    public VideoPlayer.OnCompletionListener completionListener;
    public VideoPlayer.OnErrorListener errorListener;
    public VideoPlayer.OnInfoListener infoListener;
    public VideoPlayer.OnPreparedListener preparedListener;
    public VideoPlayer.OnSeekCompleteListener seekCompleteListener;

    /**
     * Each listener setter stores the value and applies it at once if a wrapper exists; otherwise
     * the next initPlayKernel picks it up.
     */
    public void setOnBufferingUpdateListener(VideoPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        bufferingUpdateListener = onBufferingUpdateListener;
        if (listenerWrapper != null) {
            listenerWrapper.OnBufferingUpdateListener = onBufferingUpdateListener;
        }
    }

    public void setOnCompletionListener(VideoPlayer.OnCompletionListener onCompletionListener) {
        completionListener = onCompletionListener;
        if (listenerWrapper != null) {
            listenerWrapper.OnCompletionListener = onCompletionListener;
        }
    }

    public void setOnErrorListener(VideoPlayer.OnErrorListener onErrorListener) {
        errorListener = onErrorListener;
        if (listenerWrapper != null) {
            listenerWrapper.OnErrorListener = onErrorListener;
        }
    }

    public void setOnInfoListener(VideoPlayer.OnInfoListener onInfoListener) {
        infoListener = onInfoListener;
        if (listenerWrapper != null) {
            listenerWrapper.OnInfoListener = onInfoListener;
        }
    }

    public void setOnPreparedListener(VideoPlayer.OnPreparedListener onPreparedListener) {
        preparedListener = onPreparedListener;
        if (listenerWrapper != null) {
            listenerWrapper.OnPreparedListener = onPreparedListener;
        }
    }

    public void setOnSeekCompleteListener(VideoPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        seekCompleteListener = onSeekCompleteListener;
        if (listenerWrapper != null) {
            listenerWrapper.OnSeekCompleteListener = onSeekCompleteListener;
        }
    }

    /**
     * Stores the value and recomputes the player view size with the current aspect code.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        toggleAspectRatio(aspect);
    }

    /**
     * Passes the same map reference to the kernel and keeps it for later kernel switches.
     */
    public void setPlayerHeaders(HashMap<String, String> playerHeaders) {
        this.playerHeaders = playerHeaders;
        playKernel.setPlayerHeaders(playerHeaders);
    }

    /**
     * The layout is recomputed at once; toggleAspectRatio can still promote MIN_SCREEN_PORTRAIT to
     * landscape from storage.
     */
    public void setPlayerScreenType(ScreenType playerScreenType) {
        DebugLog.d(TAG, "setPlayerScreenType screenType=" + playerScreenType);
        this.playerScreenType = playerScreenType;
        toggleAspectRatio(aspect);
    }

    /**
     * Decides whether the next onResume resumes playback; a later initPlayKernel resets it to
     * false.
     */
    public void setResumePlay(boolean resume) {
        shouldResume = resume;
    }
}
