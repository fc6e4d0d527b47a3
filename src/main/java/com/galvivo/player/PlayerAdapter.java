/*
 * Connects a CoreVideoPlayer to a VideoController, a VideoMenu and a ScreenHost, turning player
 * callbacks and control clicks into player calls and UI updates. Player callbacks post messages to
 * a PlayerHandler, which runs handleStatusMessage on the handler's thread to update controller
 * widgets. A Timer posts progress ticks at a period scaled by playback speed, driving the progress
 * bar, danmu sync, free-time checks and daily watch-time totals. Most click handlers first undo a
 * held speed-up, then let the optional eventListener consume the event by returning true, and
 * otherwise act on the player. setController must be called before resetSpeed or any click
 * handler, because they use controller without a null check.
 */
package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;

import com.galvivo.engineer.AppLog;
import com.galvivo.plugin.provider.ICastProvider;

import app.core.AppContext;
import app.log.Logger;
import storage.LocalKeyValueStore;
import danmu2.DanmuPlayer;
import event.SeekEndEvent;
import event.SpeedChangedEvent;
import floatwindow.FloatHandler;
import log.DebugLog;
import plugin.PluginManager;
import util.ActivityUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class PlayerAdapter implements
        ControllerEventListener,
        VideoPlayer.OnInfoListener,
        VideoPlayer.OnCompletionListener,
        VideoPlayer.OnErrorListener,
        VideoPlayer.OnBufferingUpdateListener,
        VideoPlayer.OnPreparedListener,
        VideoPlayer.OnSeekCompleteListener,
        VideoPlayerHost {

    /**
     * Progress tick posted by the timer task; handled only while the player reports it is playing.
     */
    private static final int MSG_START_TIMER = 1;

    /**
     * Status refresh; when msg.obj is Boolean true, arg1 carries a forced status that overrides
     * the player's own.
     */
    private static final int MSG_STATUS_CHANGED = 2;

    /**
     * Re-pushes the mute state and forces a status refresh regardless of lastStatus.
     */
    private static final int MSG_SYNC = 3;

    /**
     * Store key holding the seconds of playback counted so far for the current day.
     */
    public static String playTodayTimeKey = "sp_play_today_time";

    /**
     * Store key holding the millisecond timestamp of the last watch-time update, used to detect a
     * new day.
     */
    public static String playTimeMarkKey = "sp_play_time_mark";

    private VideoMenu menu;

    private Context context;

    public CoreVideoPlayer player;

    public VideoController controller;

    private ScreenHost screenHost;

    /**
     * Fraction of the duration already played, 0 to 1, recomputed on each tick.
     */
    private float progress = 0;

    /**
     * Current playback rate; also sets the timer period, 1000 / speed milliseconds.
     */
    private float speed;

    private float bufferPercent = 0;

    private PlayerHandler handler;

    private Timer progressTimer;

    private TimerTask progressTask;

    private StatusListener statusListener;

    /**
     * Player status seen at the end of the previous message; a tick whose status differs from it
     * triggers a UI refresh.
     */
    private int lastStatus = 0;

    public String videoName;

    public Uri videoUri;

    public String currentUrl;
    private String castUrl = null;

    public DanmuPlayer playbackHelper;

    private FloatHandler floatPlayerHandler;

    /**
     * Free-time threshold compared against the play position on each tick.
     */
    private long freeTime = -1l;

    public ControllerEventListener eventListener;
    /**
     * Counts progress ticks so that updateWatchTime can act on every fifth one.
     */
    private long tickCount = 0;
    private boolean muted = false;
    private boolean gestureEnabled = true;
    /**
     * Screen type recorded when entering the float window, restored by switchScreenMode(true,
     * ...).
     */
    private ScreenType lastScreenType = null;
    /**
     * Rate to return to after a temporary speed-up; applySpeed sets it, setSpeed leaves it alone.
     */
    private float savedSpeed;

    public PlayerAdapter(Context context, ScreenHost screenHost, CoreVideoPlayer player) {
        this.context = context;
        this.player = player;
        this.screenHost = screenHost;
        // Handler() binds to the constructing thread's Looper, so the adapter must be built on a
        // thread that has one, normally the main thread.
        handler = new PlayerHandler(this);
        // Starts at 1x; speed and savedSpeed both become 1, and no timer restarts because none
        // exists yet.
        applySpeed(1.0f);
        this.player.setOnInfoListener(this);
        this.player.setOnErrorListener(this);
        this.player.setOnPreparedListener(this);
        this.player.setOnCompletionListener(this);
        this.player.setOnSeekCompleteListener(this);
        this.player.setOnBufferingUpdateListener(this);

    }

    private void handleStatusMessage(Message msg) {

        // Only a sync message pushes the stored mute flag, so a controller attached after a mute
        // change still shows it.
        if (msg.what == PlayerAdapter.MSG_SYNC) {
            if (controller != null) {
                controller.setMuteEnable(muted);
            }
        }

        // Timer ticks also enter here when the player's status changed since the last message, so
        // status changes not reported through a callback still reach the UI.
        if (msg.what == PlayerAdapter.MSG_SYNC || msg.what == PlayerAdapter.MSG_STATUS_CHANGED || lastStatus != player.getCurrentStatus()) {

            if (controller != null) {
                int status;

                // The onError path sets obj true and arg1 ERROR, so the error UI appears even
                // before the player itself reports ERROR.
                if (msg.what == PlayerAdapter.MSG_STATUS_CHANGED && msg.obj instanceof Boolean && (boolean) msg.obj) {
                    status = msg.arg1;
                } else {
                    status = player.getCurrentStatus();
                }

                DebugLog.debug("PlayerAdapter", "MSG_STATUS_CHANGED status=" + status);

                switch (status) {
                    // Error tears playback down: stops and clears the player, stops ticks, then
                    // locks and hides the controller.
                    case PlayerStatus.ERROR:
                        getVideoPlayer().stopAndClear();
                        stopProgressTimer();
                        controller.setPlayStatus(false);
                        controller.setLoadingVisibility(false);
                        controller.setLockState(true, -1);
                        controller.setControllerVisibility(false);
                        break;

                    // Status 0 is handled like completion: setPlayStatus is true here, on
                    // completion and on pause, and false while loading or playing.
                    case 0:
                    case PlayerStatus.COMPLETED:
                        controller.setPlayStatus(true);
                        break;

                    case PlayerStatus.LOADING:
                        controller.setPlayStatus(false);
                        controller.setLoadingVisibility(true);
                        controller.setLockState(false, -1);
                        break;

                    // Prepared and playing restart the tick timer and hide the view that playUrl
                    // showed, revealing the controller.
                    case PlayerStatus.PREPARED:
                    case PlayerStatus.PLAYING:
                        startProgressTimer();
                        screenHost.getPlayerView().setVisibility(View.GONE);
                        controller.setPlayStatus(false);
                        controller.setLoadingVisibility(false);
                        controller.setLockState(false, -1);
                        controller.setPlayerCoverVisibility(false);
                        controller.setControllerVisibility(true);
                        break;

                    case PlayerStatus.PAUSED:
                        controller.setPlayStatus(true);
                        break;

                    default:
                        break;
                }

            }
            // The listener gets the player's reported status rather than a forced arg1, plus
            // msg.obj, which is true on the error path and null for empty messages.
            if (statusListener != null) {
                statusListener.onStatusChanged(player.getCurrentStatus(), msg.obj);
            }

        }

        if (msg.what == MSG_START_TIMER && player.isPlaying()) {
            int duration = player.getDuration();
            // A zero or negative duration skips the whole tick, which also avoids dividing by
            // zero.
            if (duration > 0) {

                // For example, position 30000 with duration 120000 gives progress 0.25.
                progress = (float) player.getCurrentPosition() / duration;
                if(screenHost!=null){
                    screenHost.setPlayProgress(duration,player.getCurrentPosition());
                }
                // getBufferPercentage returns 0 to 100; 40 becomes 0.4 for the controller.
                bufferPercent = player.getBufferPercentage() / 100f;
                if (controller != null) {
                    controller.onScroll(progress, bufferPercent, duration);
                    // The progress fraction, not the rate, is what goes to the external listener
                    // through onSpeedChanged.
                    onSpeedChanged(progress);
                }

                if (playbackHelper != null) {
                    if (player.isPlaying())
                        playbackHelper.update(player.getCurrentPosition());
                    else
                        playbackHelper.pause();
                }

                // freeTime and the position are in seconds. freeTime 60 fires once the position
                // passes 60, and it fires again on every tick after that. The default of -1 turns
                // the check off.
                if (freeTime > 0 && player.getCurrentPosition() > freeTime) {
                    onFreeTimePosition(player.getCurrentPosition());
                }
                // Called once per tick, so watch-time counting depends on the timer period.
                updateWatchTime();
            }
        }
        // Recorded for every message kind, so the next tick compares against the latest status.
        lastStatus = player.getCurrentStatus();
    }

    /**
     * 绑定控制器
     */
    private void bindController(VideoController controller) {
        // Routes every controller event back into this adapter's ControllerEventListener methods.
        controller.setOnControllerEventListener(this);
    }

    private void bindMenu(VideoMenu menu) {
        menu.setMenuListener(this);
    }

    private void log(String msg) {
        Logger.logInfo("PlayerAdapter", msg);
    }

    @Override
    public void onSpeedUpChanged(View view, boolean isSpeedUp) {
        // setGestureEnabled(false) turns off long-press speed-up and its release handling.
        if (!gestureEnabled) {
            return;
        }
        if (isSpeedUp) {
            AppLog.info("PlayerAdapter", "开始三倍速=" + savedSpeed);
            // Speed-up is 3x, or 2x when the kernel code is 2 or 3.
            float targetSpeed = 3;
            if (player.getPlayKernelCode() == 3 || 2 == player.getPlayKernelCode()) {
                targetSpeed = 2;
            }
            // setSpeed leaves savedSpeed unchanged, so the release branch can return to the rate
            // in effect before the press, e.g. 1.5 → 3 → 1.5.
            setSpeed(targetSpeed);
            player.setPlaybackRate(targetSpeed);
            controller.setSpeedUpVisibility(true, targetSpeed);
            controller.setControllerVisibility(false);

        } else {
            AppLog.info("PlayerAdapter", "取消三倍速=" + savedSpeed);
            // applySpeed restores both speed and savedSpeed and restarts a running timer at the
            // restored period.
            applySpeed(savedSpeed);
            player.reapplySpeed();
            controller.setSpeedUpVisibility(false, savedSpeed);
            controller.onTouchEnd();
        }
    }

    @Override
    public boolean onMuteChanged(View view, boolean isMute) {
        // Ends any held speed-up before acting, as most click handlers here do.
        resetSpeed();
        muted = isMute;
        //允许传递到外部
        if (eventListener != null && eventListener.onMuteChanged(view, isMute)) {
            // A consuming listener stops the adapter from calling setMute, although muted has
            // already been updated.
            return false;
        }
        player.setMute(isMute);
        return true;
    }

    @Override
    public boolean onSeekScroll(View seekBar, int event, float progress) {
        //允许传递到外部
        if (eventListener != null && !(eventListener instanceof PlayerAdapter)) {
            // A listener that is itself a PlayerAdapter is skipped; the listener's result is
            // ignored and the seek still runs.
            AppLog.info("PlayerAdapter","onViewProgressChanged----"+eventListener.toString());
            eventListener.onSeekScroll(seekBar, event, progress);
        }

        int totalDuration = player.getDuration();
        // The progress fraction is scaled to the player's duration, e.g. 0.5 of 120000 gives
        // 60000.
        int sec = (int) (totalDuration * progress);

        DebugLog.debug("PlayerAdapter", "onViewProgressChanged progress=" + progress);
        DebugLog.debug("PlayerAdapter", "onViewProgressChanged sec=" + sec);

        //完成拖动快进停止事件
        if (event == 1) {
            // Only event 1 seeks; other events only forward and log. Danmu pauses until the next
            // tick feeds it a position.
            player.safeSeekTo(sec);
            if (playbackHelper != null)
                playbackHelper.pause();
            //发送滑动事件
            EventBus.getDefault().post(new SeekEndEvent());
        }

        return true;
    }

    @Override

    public boolean onClickCast(View view) {
        //点击投屏时不应该加速
        resetSpeed();
        // inFloat false lets the external listener consume the cast click first.
        return startCast(view.getContext(), view, false);

    }

    @Override
    public void onFreeTimePosition(int position) {
        //允许传递到外部
        if (eventListener != null) {
            eventListener.onFreeTimePosition(position);
        }
    }

    @Override
    public void onSeekComplete(VideoPlayer mp) {
        DebugLog.debug("PlayerAdapter", "onSeekComplete");
        // Seek callbacks may arrive off the handler thread; posting moves the UI refresh onto it.
        handler.sendEmptyMessage(MSG_STATUS_CHANGED);
    }

    @Override
    public boolean onError(VideoPlayer mp, int what, int extra) {
        // With no controller the error is not posted at all, so no error UI or status callback
        // follows.
        if (controller == null) {
            return false;
        }

        DebugLog.debug("PlayerAdapter", "onError what=" + what);
        // Forces the ERROR branch of handleStatusMessage; see the obj and arg1 check there.
        Message msg = new Message();
        msg.what = MSG_STATUS_CHANGED;
        msg.arg1 = PlayerStatus.ERROR;
        msg.obj = true;
        handler.sendMessage(msg);

        return false;
    }

    @Override
    public void onBackPressed() {
        // Back is not forwarded to eventListener; it only posts a ShowCommentInputEvent on the
        // default EventBus.
        EventBus.getDefault().post(new ShowCommentInputEvent());
    }

    @Override
    public void onSpeedChanged(float speed) {
        //允许传递到外部
        if (eventListener != null) {
            eventListener.onSpeedChanged(speed);
        }
    }

    @Override
    public boolean onClickScreenMode(View view) {
        log("onViewScaleClicked");

               //点击比例时不应该加速
        resetSpeed();

        if (eventListener != null) {
            if (eventListener.onClickScreenMode(view)) {
                return false;
            }
        }

        // Chooses the target screen type from the video's aspect ratio and the activity's
        // orientation.
        switchScreenMode(false,false);

        return true;
    }

    @Override
    public boolean onClickPause(View view) {
        Logger.logDebug("PlayerAdapter", "onViewStopClicked");
        //点击暂停时不应该加速
        resetSpeed();

        //允许传递到外部
        if (eventListener != null) {
            if (eventListener.onClickPause(view)) {
                return false;
            }
        }
        // Pauses the player, the danmu and the tick timer together so progress does not advance
        // during the pause.
        player.safePause();
        if (playbackHelper != null) {
            playbackHelper.pause();
        }
        stopProgressTimer();

        return true;
    }

    @Override
    public boolean onClickMenu(View view) {
        //点击倍速时不应该加速
        resetSpeed();

        //允许传递到外部
        if (eventListener != null) {
            if (eventListener.onClickMenu(view)) {
                return false;
            }
        }
        if (menu != null) {
            menu.setMenuVisibility(true);
        }

        return true;
    }

    @Override
    public void onCompletion(VideoPlayer mp) {
        // Without a controller completion is ignored, including the statusListener call.
        if (controller == null) {
            return;
        }

        DebugLog.debug("PlayerAdapter", "onCompletion");
        // The listener hears COMPLETED directly, then again through the refresh message with the
        // player's reported status.
        if (statusListener != null)
            statusListener.onStatusChanged(PlayerStatus.COMPLETED, null);
        handler.sendEmptyMessage(MSG_STATUS_CHANGED);
    }

    @Override
    public void onPrepared(VideoPlayer mp) {

        DebugLog.debug("PlayerAdapter", "onPrepared");
        handler.sendEmptyMessage(MSG_STATUS_CHANGED);
    }

    @Override
    public boolean onClickStart(View view) {
        Logger.logDebug("PlayerAdapter", "onViewPlayClicked");

        //点击播放时不应该加速
        resetSpeed();

        //允许传递到外部
        if (eventListener != null) {
            if (eventListener.onClickStart(view)) {
                return false;
            }
        }

        // Same UI state as the PREPARED and PLAYING branch, applied at once instead of waiting for
        // a callback.
        screenHost.getPlayerView().setVisibility(View.GONE);
        controller.setPlayStatus(false);
        controller.setLoadingVisibility(false);
        controller.setLockState(false, -1);
        controller.setPlayerCoverVisibility(false);
        controller.setControllerVisibility(true);
        // Ticks start before safeStart, so the first tick may see a player that is not yet playing
        // and do nothing.
        startProgressTimer();
        player.safeStart();
        if (playbackHelper != null) {
            playbackHelper.resume();
        }
        return true;
    }

    @Override
    public CoreVideoPlayer getVideoPlayer() {
        return player;
    }

    @Override
    public boolean onClickFullscreen(View view) {

        //点击全屏时不应该加速
        resetSpeed();

        //允许传递到外部
        if (eventListener != null) {
            if (eventListener.onClickFullscreen(view)) {
                return false;
            }
        }

        Activity activity;
        // The activity comes from the context when it is one, otherwise from screenHost; with
        // neither the click returns false.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = screenHost.getActivity();
        }
        if (activity == null) {
            return false;
        }

        // Either full-screen type drops back to the half-screen portrait layout and stays on this
        // page.
        if (screenHost.getScreenType() == ScreenType.FULL_SCREEN_LANDSCAPE || screenHost.getScreenType() == ScreenType.FULL_SCREEN_PORTRAIT) {

            // Persists the chosen screen type under the "SCREEN_TYPE" key so later reads start in
            // half-screen portrait.
            LocalKeyValueStore.getInstance().put("SCREEN_TYPE", ScreenType.MIN_SCREEN_PORTRAIT.getType());

            controller.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.setRequestedOrientation(controller.getOrientation());
            player.setOrientation(controller.getOrientation());
            screenHost.setScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
            player.setPlayerScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
            return true;
        }

        // Outside full screen a real click leaves the page through the activity's back handling; a
        // null view does nothing.
        if (view != null) {
            activity.onBackPressed();
        }

        return true;
    }

    @Override
    public boolean onClickLock(View view, boolean isLock) {
        //点击锁定屏幕时不应该加速
        resetSpeed();
        //允许传递到外部
        if (eventListener != null) {
            if (eventListener.onClickLock(view, isLock)) {
                return false;
            }
        }

        // No local lock handling exists; the lock only resets speed and is offered to the
        // listener.
        return true;
    }

    @Override
    public boolean onDoubleTapPlayPause(View view) {
        Logger.logDebug("PlayerAdapter", "onViewDoubleClicked");
        //点击开始/暂停时不应该加速
        resetSpeed();

        //允许传递到外部
        if (eventListener != null) {
            if (eventListener.onDoubleTapPlayPause(view)) {
                return false;
            }
        }

        // Toggles on the player's state: resumes through resumePlayback when stopped, otherwise
        // pauses via pause(), which also stops ticks.
        if (!player.isPlaying()) {
            screenHost.getPlayerView().setVisibility(View.GONE);
            controller.setPlayStatus(false);
            controller.setLoadingVisibility(false);
            controller.setLockState(false, -1);
            controller.setPlayerCoverVisibility(false);
            controller.setControllerVisibility(true);
            startProgressTimer();
            resumePlayback();
            if (playbackHelper != null) {
                playbackHelper.resume();
            }
        } else {
            pause();
            if (playbackHelper != null) {
                playbackHelper.pause();
            }
        }

        return true;
    }

    /**
     * Adds 5 to today's total on every fifth tick while PLAYING. The tick period is 1000 / speed
     * ms, so at 2x five ticks span 2.5 real seconds yet still add 5.
     */
    public void updateWatchTime() {

        tickCount++;

        // 每5次计时累计一次今日播放时长
        if ((tickCount % 5) == 0) {
            if (player.getCurrentStatus() == PlayerStatus.PLAYING) {
                long dayTimeMark = LocalKeyValueStore.getInstance().getLong(playTimeMarkKey, 0l);
                // The default mark of 0 is never today, so the first call on a fresh store starts
                // a new day.
                if (DateUtils.isToday(dayTimeMark)) {
                    long timeToday = LocalKeyValueStore.getInstance().getLong(playTodayTimeKey, 0l);
                    LocalKeyValueStore.getInstance().putLong(playTodayTimeKey, timeToday + 5);
                    LocalKeyValueStore.getInstance().putLong(playTimeMarkKey, System.currentTimeMillis());
                } else {
                    // On a new day the total restarts at 0 and this tick's 5 seconds are not
                    // added.
                    LocalKeyValueStore.getInstance().putLong(playTodayTimeKey, 0l);
                    LocalKeyValueStore.getInstance().putLong(playTimeMarkKey, System.currentTimeMillis());
                }
            }
        }

    }


    @Override
    public boolean onClickFloatWindow(View view) {

        //点击小窗播放时不应该加速
        resetSpeed();
        // An inactive foreground activity cancels the float switch before the listener is asked.
        Activity activity = AppContext.currentActivity;
        if (activity != null) {
            if (!ActivityUtils.isActive(activity))
                return false;
        }

        //允许传递到外部
        if (eventListener != null) {
            if (eventListener.onClickFloatWindow(view)) {
                return false;
            }
        }

        // The float path needs setFloatPlayerHandler to have been called; otherwise this throws.
        if (floatPlayerHandler == null)
            throw new RuntimeException("Not found float player handler ,Please implements FloatPlayerHandler");
        // Switching into float mode records lastScreenType so restoreScreen can return to it.
        switchScreenMode(false, true);
        floatPlayerHandler.show(screenHost.getPlayerView());
        return true;
    }

    @Override
    public void onViewEvent(View view, int action, Object params) {
        // Action codes take different param types: 0, 1 and 4 an Integer, 3 a Float; other
        // actions, including 2, are ignored. A wrong type throws ClassCastException, and null
        // throws on unboxing.
        if (action == 0) {
            int scale = (int) params;
            player.toggleAspectRatio(scale);
        }
        if (action == 1) {
            int playerMode = (int) params;
            player.togglePlayer(playerMode);
        }
        if (action == 3) {
            float toggleSpeed = (float) params;
            DebugLog.debug("PlayerAdapter", "calcVideoProgress  toggleSpeed=22");
            // Menu speed uses applySpeed, so it also becomes the rate a later speed-up returns to.
            applySpeed(toggleSpeed);
            player.setSpeed(toggleSpeed);
        }
        if (action == 4) {
            int mirrorMode = (int) params;
            player.toggleMirrorMode(mirrorMode);
        }

    }

    public void setPlaybackHelper(DanmuPlayer helper) {
        this.playbackHelper = helper;
    }

    /**
     * Also registers this adapter as the controller's listener; required before resetSpeed and the
     * click handlers run.
     */
    public void setController(VideoController controller) {
        this.controller = controller;
        bindController(controller);
    }

    public void setMenu(VideoMenu menu) {
        this.menu = menu;
        bindMenu(menu);
    }

    public void resetSpeed() {
        // A non-positive saved rate falls back to the current speed, so a reset never applies a
        // zero rate.
        if (savedSpeed <= 0) {
            savedSpeed = speed;
        }

        // Restores the saved rate, pushes it to the player and hides the speed-up indicator.
        applySpeed(savedSpeed);
        player.reapplySpeed();
        controller.setSpeedUpVisibility(false, savedSpeed);
        controller.onTouchEnd();

    }

    /**
     * Keeps one tick task at a time on one Timer: a running task is cancelled before a new one is
     * scheduled.
     */
    public void startProgressTimer() {
        Logger.logDebug("PlayerAdapter", "开始计算进度");
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        // Pushes the current rate to the player whenever ticks restart, so rate changes that
        // restart the timer also reach the player.
        player.setSpeed(speed);
        progressTask = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_START_TIMER);
                }
            }
        };
        // Period is 1000 / speed ms: 1x gives 1000, 2x 500, 3x 333. The first tick fires at once;
        // a negative speed makes Timer.schedule throw.
        progressTimer.schedule(progressTask, 0, (long) (1000 / speed));
    }

    /**
     * A cancelled Timer cannot be scheduled again, so it is dropped here and startProgressTimer
     * builds a new one.
     */
    public void stopProgressTimer() {
        Logger.logDebug("PlayerAdapter", "取消计算进度");
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    public void switchScreenMode(boolean resume, boolean inFloat) {
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = screenHost.getActivity();
        }

        log("lastScreenBeforeFloat: " + lastScreenType);

        // Read before any change so that entering float records the type in effect beforehand.
        final ScreenType pScreenType = player.getPlayerScreenType();


        // Without an activity nothing changes, including the player's screen type.
        if (activity == null) {
            return;
        }

        log("当前播放视频宽度：" + player.getVideoWidth());
        log("当前播放视频高度：" + player.getVideoHeight());

        // Restore only handles the three types float mode can record from; any other
        // lastScreenType leaves the host's type unchanged, and only the controller's orientation
        // is set here.
        if (resume) {

            if (lastScreenType == ScreenType.MIN_SCREEN_PORTRAIT) {
                screenHost.setScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
                controller.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            } else if (lastScreenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
                screenHost.setScreenType(ScreenType.FULL_SCREEN_LANDSCAPE);
                controller.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (lastScreenType == ScreenType.FULL_SCREEN_PORTRAIT) {
                screenHost.setScreenType(ScreenType.FULL_SCREEN_PORTRAIT);
                controller.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {

            // Portrait videos go full-screen portrait, or float portrait when inFloat is set.
            if (player.isPortrait()) {
                log("当前播放视频为竖屏比例");
                if (inFloat) {
                    log("浮窗模式，即将切换为浮窗竖屏");
                    // lastScreenType is written only when entering float, so restore returns to
                    // the pre-float layout.
                    lastScreenType = pScreenType;
                    screenHost.setScreenType(ScreenType.FLOAT_SCREEN_PORTRAIT);
                } else {
                    log("全屏模式，即将切换为全屏竖屏");
                    screenHost.setScreenType(ScreenType.FULL_SCREEN_PORTRAIT);
                }

            } else {

                log("当前播放视频为横屏");

                if (inFloat) {
                    log("浮窗模式，即将切换为浮窗横屏");
                    lastScreenType = pScreenType;
                    screenHost.setScreenType(ScreenType.FLOAT_SCREEN_LANDSCAPE);
                } else {

                    // For landscape videos the activity's requested orientation decides: portrait
                    // enters full-screen landscape, anything else returns to half-screen portrait.
                    if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        log("Activity为竖向，即将切换为全屏横屏");
                        screenHost.setScreenType(ScreenType.FULL_SCREEN_LANDSCAPE);
                        controller.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        log("Activity为横向，即将切换为半屏竖屏");
                        screenHost.setScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
                        controller.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }
        // Keeps the player's screen type in step with the host after every branch.
        player.setPlayerScreenType(screenHost.getScreenType());
        log("currentScreenType：" + screenHost.getScreenType());
    }

    /**
     * Controller and danmu are optional here, unlike in the click handlers.
     */
    public void pause() {
        player.onPause();
        if (controller != null)
            controller.onPause();
        if (playbackHelper != null)
            playbackHelper.pause();
        stopProgressTimer();
    }

    public CoreVideoPlayer getPlayer() {
        return player;
    }

    public FloatHandler getFloatPlayerHandler() {
        return floatPlayerHandler;
    }

    public long getFreeTime() {
        return freeTime;
    }

    public StatusListener getStatusListener() {
        return statusListener;
    }

    /**
     * Runs the onError path, so it does nothing without a controller and otherwise shows the error
     * UI.
     */
    public void retryAfterError() {
        onError(null, -1, 0);
    }

    /**
     * Syncs the controller with the orientation the activity requested; only applies when the
     * context is an Activity.
     */
    public void onConfigChanged(Configuration newConfig) {
        if (context instanceof Activity) {
            if (controller != null)
                controller.setOrientation(((Activity) context).getRequestedOrientation());
        }
    }

    /**
     * Destroys the player, controller and danmu, then stops the ticks.
     */
    public void release() {
        log("onDestroy：");
        player.onDestroy();
        if (controller != null) {
            controller.onDestroy();
        }
        if (playbackHelper != null)
            playbackHelper.destroy();
        stopProgressTimer();
    }


    /**
     * Ticks start before the player resumes, as in onClickStart.
     */
    public void restart() {
        startProgressTimer();
        player.safeResume();
        if (playbackHelper != null) {
            playbackHelper.resume();
        }
    }

    /**
     * currentUrl is what startCast checks before casting castUrl.
     */
    public void playUrl(String url) {
        currentUrl=url;
        screenHost.getPlayerView().setVisibility(View.VISIBLE);
        controller.setControllerVisibility(false);
        player.safePlay(url);
        // Danmu start failures are printed and do not stop video playback.
        try {
            if (playbackHelper != null)
                playbackHelper.start(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The resume flag is set before onResume so the player treats this as resuming.
     */
    public void resumePlayback() {
        player.setResumePlay(true);
        player.onResume();
        if (controller != null) {
            controller.onResume();
        }


        if (playbackHelper != null) {
            playbackHelper.resume();
        }
    }

    /**
     * Returns to the screen type recorded when float mode was entered.
     */
    public void restoreScreen() {
        switchScreenMode(true, false);
    }

    public void setCastVisible(boolean show) {
        controller.setCastVisibility(show);
    }

    public void setFloatPlayerHandler(FloatHandler floatPlayerHandler) {
        this.floatPlayerHandler = floatPlayerHandler;
    }

    /**
     * Also pushes the threshold to the controller, so setController must come first.
     */
    public void setFreeTime(long freeTime) {
        this.freeTime = freeTime;
        controller.setFreeTime(freeTime);
    }

    /**
     * Changes only the current rate; running ticks restart at the new period and a
     * SpeedChangedEvent is posted.
     */
    public void setSpeed(float speed) {
        EventBus.getDefault().post(new SpeedChangedEvent(speed));
        this.speed = speed;
        // Restarts only when ticks are running, so setting a rate while stopped does not start
        // ticks.
        if (progressTimer != null && progressTask != null) {
            startProgressTimer();
        }
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setCastUrl(String castUrl) {
        this.castUrl = castUrl;
    }

    public void setPlayerHeaders(HashMap<String, String> headers) {
        player.setPlayerHeaders(headers);
    }

    public void setEventListener(ControllerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Sets both the current and the saved rate, making this the rate speed-up returns to.
     */
    public void applySpeed(float speed) {
        EventBus.getDefault().post(new SpeedChangedEvent(speed));
        this.speed = speed;
        this.savedSpeed = speed;
        if (progressTimer != null && progressTask != null) {
            startProgressTimer();
        }
    }

    public void setGestureEnabled(boolean enabled){
        this.gestureEnabled = enabled;
    }

    public boolean startCast(Context mContext, View view, boolean inFloat) {
        //允许传递到外部
        if (!inFloat && eventListener != null) {
            // The listener is skipped when casting from float mode.
            if (eventListener.onClickCast(view)) {
                return false;
            }
        }

        // No cast plugin registered means nothing launches, yet the method still returns true.
        ICastProvider provider = (ICastProvider) PluginManager.getInstance().getPlugin(ICastProvider.class);
        if (provider != null) {
            // The two checks are independent: videoUri casts its own string, while a set
            // currentUrl casts castUrl; with both set, startActivity is called twice.
            if(videoUri!=null){
                provider.startActivity(mContext, videoUri.toString(), videoName, player.getCurrentPosition());
            }
            if(currentUrl!=null){
                provider.startActivity(mContext, castUrl, videoName, player.getCurrentPosition());
            }
        }
        return true;
    }

    public void setVideoName(String string) {
        videoName = string;
        controller.setVideoName(string);
    }

    public void syncState() {
        // Clearing lastStatus makes the next tick see a change even if the status stayed the same.
        lastStatus = 0;
        Message msg = Message.obtain();
        // Message.obtain takes a message from the shared pool instead of allocating one.
        msg.what = PlayerAdapter.MSG_SYNC;
        handler.sendMessage(msg);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            controller.setOrientation(activity.getRequestedOrientation());
        }
    }

    @Override
    public int getCurrentPlayDuration() {
        return player.getDuration();
    }

    @Override
    public int getCurrentPlayPosition() {
        return player.getCurrentPosition();
    }

    public void setCastEnabled(boolean enabled) {
        controller.setCastEnable(enabled);
    }

    @Override
    public void onBufferingUpdate(VideoPlayer mp, int percent) {
        DebugLog.debug("PlayerAdapter", "onBufferingUpdate percent=" + percent);

        // The percent is only logged; the buffer fraction is read from the player on each tick
        // instead.
        handler.sendEmptyMessage(MSG_STATUS_CHANGED);
    }

    /**
     * Handles only the codes the log lines name; always returns false, and does nothing before a
     * controller is set.
     */
    @Override
    public boolean onInfo(VideoPlayer iMediaPlayer, final int what, int extra) {
        if (controller == null) {
            return false;
        }
        DebugLog.debug("PlayerAdapter", "onInf "+what);
        switch (what) {
            case 701:
                controller.setLoadingVisibility(true);
                DebugLog.debug("PlayerAdapter", "MEDIA_INFO_BUFFERING_START");
                break;
            case 702:
                controller.setLoadingVisibility(false);
                DebugLog.debug("PlayerAdapter", "MEDIA_INFO_BUFFERING_END");
                break;
            // The extra value is passed straight to controller.seekTo.
            case 703:
                DebugLog.debug("PlayerAdapter", "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                controller.seekTo(extra);
                break;
            default:
                break;
        }

        return false;
    }

    //++++++++++++++++++++++++++状态回调+++++++++++++++++++++++++++++++++++++++++++
    public interface StatusListener {

        /**
         * o is msg.obj from the triggering message, or null for completion and empty messages.
         */
        void onStatusChanged(int status, Object o);
    }

    /**
     * Holds the adapter weakly so queued messages do not keep it alive; messages arriving after
     * collection are dropped.
     */
    public static class PlayerHandler extends Handler {

        private WeakReference<PlayerAdapter> adapterRef;

        public PlayerHandler(PlayerAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Delegates every message type to handleStatusMessage, which decides by msg.what.
            if (adapterRef != null && adapterRef.get() != null) {
                adapterRef.get().handleStatusMessage(msg);
            }
        }
    }

}
