/*
 * Overlay view that sits on a video player, shows its controls and turns taps, drags and gestures
 * into calls on a ControllerEventListener, while the player side drives it back through the
 * VideoController methods. initViews builds a ControllerViews holder from the inflated layout and
 * wires the buttons, progress bar, lock/volume layout and touch layout to this object. Showing the
 * controller animates the top panel and gesture view in and posts message 1 to a
 * ControllerHandler, whose handleMessage hides them five seconds later unless a touch or another
 * show reschedules it. The fields playing, controllerVisible, duration and freeTime are state that
 * the click, scroll and lock paths share.
 */
package com.galvivo.player.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvivo.base.BaseLayout;
import com.galvivo.engineer.AppLog;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.player.VideoController;
import com.galvivo.player.ControllerEventListener;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.player.ViewAnimUtils;
import com.galvivo.player.R;
import com.galvivo.views.widgets.SwitchImageView;

import java.lang.ref.WeakReference;

import app.log.Logger;

import layout.TimeUtils;

import app.core.AppContext;

public class PlayerControllerImpl extends BaseLayout implements VideoController, View.OnClickListener,
        LayoutProgress.OnProgressChanged, LayoutTouch.GestureListener, LayoutLockVolume.OnViewClickListener {

    /**
     * Assumed playback state, true by default; the play button's click branch picks start or pause
     * from it, and setPlayStatus overwrites it.
     */
    private boolean playing = true;

    /**
     * Whether the top panel and gesture view are shown; setControllerVisibility uses it to skip a
     * repeated show, and onPlayStateChanged uses it to toggle.
     */
    private boolean controllerVisible = false;

    public ControllerViews views;
    private ControllerHandler controllerHandler;
    private ControllerEventListener eventListener;
    /**
     * Last fraction given by onScroll or onSeekDrag.
     */
    public float seekPercent = 0;
    /**
     * Orientation code stored by setOrientation; initViews starts it at 1.
     */
    private int orientation = 1;
    /**
     * Position of the stop dot, in the same unit as duration; -1 or any value not above 0 means no
     * dot is drawn.
     */
    private long freeTime = -1L;

    /**
     * Total length last passed to onScroll; updateTime multiplies fractions by it to get times.
     */
    public long duration = 0;

    ObjectAnimator speedAnimatorLeft;
    ObjectAnimator speedAnimatorRight;
    /**
     * Time in milliseconds of the last accepted click, for the 200 ms filter in onClick.
     */
    private long lastClickTime;

    /**
     * Optional; when set, onPlayStateChanged only shows the controller once this player reports it
     * is prepared.
     */
    private CoreVideoPlayer corePlayer;

    public PlayerControllerImpl(Context context) {
        super(context);
    }

    public PlayerControllerImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds the controller through a WeakReference so a delayed hide message waiting in the queue
     * does not keep the view alive; once the controller has been collected, messages are dropped.
     */
    public static class ControllerHandler extends Handler {
        private WeakReference<PlayerControllerImpl> controllerRef;

        public ControllerHandler(PlayerControllerImpl controller) {
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (controllerRef != null && controllerRef.get() != null) {
                controllerRef.get().handleMessage(msg);
            }
        }
    }

    /**
     * Holder for the child views of the inflated layout; a view missing from a layout stays null,
     * which is why most callers check before use.
     */
    public class ControllerViews {
        TextView positionText;
        LayoutProgress seekBar;
        TextView totalTimeText;
        SwitchImageView orientationButton;
        View topPanel;
        LayoutLockVolume lockVolumeLayout;
        View fullscreenButton;
        ImageView floatButtonPlaceholder;
        ImageView floatButton;
        public View bufferView;
        ImageView coverImage;
        public LayoutTouch touchLayout;
        SwitchImageView playButton;
        ImageView previousButton;
        ImageView castButton;
        TextView titleText;
        TextView durationText;
        TextView errorText;
        View loadingView;
        View maskView;
        View gestureView;
        LinearLayout speedUpLayout;
        ImageView speedIconLeft;
        ImageView speedIconRight;
        TextView speedUpText;

        TextView tipText;

        ControllerViews(View view) {
            touchLayout = view.findViewById(R.id.layout_touch);
            durationText = view.findViewById(R.id.tv_duration);
            errorText = view.findViewById(R.id.tv_error);
            loadingView = view.findViewById(R.id.loading_view);
            maskView = view.findViewById(R.id.mask_view);
            titleText = view.findViewById(R.id.tv_title);
            castButton = view.findViewById(R.id.btn_cast);
            floatButton = view.findViewById(R.id.btn_float);
            previousButton = view.findViewById(R.id.btn_previous);
            gestureView = view.findViewById(R.id.gesture_view);
            playButton = view.findViewById(R.id.btn_play);
            positionText = view.findViewById(R.id.tv_position);
            seekBar = view.findViewById(R.id.layout_progress);
            totalTimeText = view.findViewById(R.id.tv_total_time);
            orientationButton = view.findViewById(R.id.btn_orientation);
            topPanel = view.findViewById(R.id.top_panel);
            lockVolumeLayout = view.findViewById(R.id.layout_lock_volume);
            fullscreenButton = view.findViewById(R.id.btn_fullscreen);
            floatButtonPlaceholder = view.findViewById(R.id.btn_float_placeholder);
            bufferView = view.findViewById(R.id.buffer_view);
            coverImage = view.findViewById(R.id.iv_cover);
            speedUpLayout = view.findViewById(R.id.layout_speed_up);
            speedIconLeft = view.findViewById(R.id.iv_speed_left);
            speedIconRight = view.findViewById(R.id.iv_speed_right);
            speedUpText = view.findViewById(R.id.tv_speed_up);
            tipText = view.findViewById(R.id.tv_tip);

            // The error text starts hidden; setViewVisibility lets a layout without it pass.
            setViewVisibility(errorText, View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_player_controller;
    }

    @Override
    protected void initViews(View view) {
        // Created first so that any later show, touch or hide call can post and remove its
        // messages.
        controllerHandler = new ControllerHandler(this);

        views = new ControllerViews(view);

        bindClick(views.floatButtonPlaceholder, this);
        bindClick(views.playButton, this);
        bindClick(views.previousButton, this);
        bindClick(views.castButton, this);
        bindClick(views.orientationButton, this);
        bindClick(views.fullscreenButton, this);
        bindClick(views.floatButton, this);
        if (views.seekBar != null) {
            views.seekBar.setOnProgressChanged(this);
        }
        bindClick(views.tipText, this);
        if (views.lockVolumeLayout != null) {
            views.lockVolumeLayout.setOnViewClickListener(this);
        }
        if (views.touchLayout != null) {
            views.touchLayout.setGestureListener(this);
        }
        if (views.titleText != null) {
            views.titleText.requestFocus();
        }

        // Starts with orientation 1 and a hidden controller; hiding has no early return, so the
        // panels are set to GONE even though controllerVisible is already false.
        setOrientation(1);
        setControllerVisibility(false);
    }

    /**
     * These three views are used without a null check, so the layout must contain them.
     */
    public void hideFloatAndCast() {
        views.floatButton.setVisibility(View.GONE);
        views.floatButtonPlaceholder.setVisibility(View.GONE);
        views.castButton.setVisibility(View.GONE);
    }

    public void hideTitle() {
        views.tipText.setVisibility(View.GONE);
    }

    protected void bindClick(View view, View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * Setting showThumb alone changes nothing on screen; invalidate makes the bar redraw with it.
     * The play button and seek bar must exist here.
     */
    public void hideAllControls() {
        views.playButton.setVisibility(View.GONE);
        hideFloatAndCast();
        LayoutProgress progress = views.seekBar;
        progress.showThumb = true;
        progress.invalidate();
    }

    protected void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void showTitle() {
        views.tipText.setVisibility(View.VISIBLE);
    }

    /**
     * With no listener set, both the duration and the position read as 0.
     */
    @Override
    public int getCurrentPlayDuration() {
        if (eventListener != null) {
            return eventListener.getCurrentPlayDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPlayPosition() {
        if (eventListener != null) {
            return eventListener.getCurrentPlayPosition();
        }
        return 0;
    }

    @Override
    public int getControllerType() {
        return 0;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    /**
     * Position is duration times the fraction, e.g. 0.25 of 120 s gives 30 s before formatting.
     */
    public void updateTime(float progress) {
        if (views.positionText != null)
            views.positionText.setText(TimeUtils.formatDuration(((long) (duration * progress))));
        if (views.totalTimeText != null)
            views.totalTimeText.setText(TimeUtils.formatDuration(duration));
    }

    /**
     * With a null view the selected state comes from whichWay, 0 selecting and any other value
     * clearing it; the selection then picks start or pause on the adapter's player. The listener
     * must be a PlayerAdapter, because it is cast to reach player.
     */
    public void togglePlay(View view, int whichWay) {
        if (eventListener != null) {
            if (view == null) {
                views.playButton.setSelected(whichWay == 0);
            }
            if (views.playButton.isSelected()) {
                ((PlayerAdapter) eventListener).player.safeStart();
            } else {
                ((PlayerAdapter) eventListener).player.safePause();
            }
            // Flips the play flag, and setPlayStatus also rewrites the button's selected and
            // switch state from the new value.
            setPlayStatus(!playing);
        }
    }


    /**
     * Glide is given the application context, so the load is bound to the application rather than
     * to a screen; the cover view must exist.
     */
    public void showCover(String cover) {
        views.coverImage.setVisibility(View.VISIBLE);
        Glide.with(AppContext.getContext()).load(cover).into(views.coverImage);
    }

    @Override
    public void onClick(View view) {
        // ignore clicks that follow the previous one within 200 ms
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Only the branch matching the view's id runs, and each does nothing without a listener;
        // the previous button reports through onClickFullscreen, the float button through
        // onClickMenu and the tip text through onBackPressed.
        if (view.getId() == R.id.btn_previous) {
            if (eventListener != null) {
                eventListener.onClickFullscreen(view);
            }
        }
        if (view.getId() == R.id.btn_float_placeholder) {
            if (eventListener != null) {
                eventListener.onClickFloatWindow(view);
            }
        }
        if (view.getId() == R.id.btn_float) {
            if (eventListener != null) {
                eventListener.onClickMenu(view);
            }
        }
        // Which callback fires depends on the play flag before the click (the switch button has
        // already flipped its selected state); the play flag is flipped afterwards.
        if (view.getId() == R.id.btn_play) {
            if (eventListener != null) {
                if (playing) {
                    eventListener.onClickStart(view);
                } else {
                    eventListener.onClickPause(view);
                }
                setPlayStatus(!playing);
            }
        }
        if (view.getId() == R.id.tv_tip) {
            if (eventListener != null) {
                eventListener.onBackPressed();
            }
        }
        if (view.getId() == R.id.btn_orientation) {
            if (eventListener != null) {
                eventListener.onClickScreenMode(view);
            }
        }
        if (view.getId() == R.id.btn_cast) {
            if (eventListener != null) {
                eventListener.onClickCast(view);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the touch layout and stops the endlessly repeating blink animators so they do
        // not keep running once the view is gone.
        if (views.touchLayout != null) {
            views.touchLayout.release();
        }
        cancelSpeedAnimators();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        // Pausing stops the blink animators; setSpeedUpVisibility creates new ones on the next
        // show.
        cancelSpeedAnimators();
    }

    /**
     * Clamps the fraction into 0..1 first, e.g. 1.3 becomes 1 and -0.2 becomes 0; the same value
     * then goes to the listener, the bar and the time labels.
     */
    public void applyProgress(int action, float percent) {
        if (percent < 0) {
            percent = 0;
        }
        if (percent > 1) {
            percent = 1;
        }
        if (eventListener != null) {
            eventListener.onSeekScroll(views.seekBar, action, percent);
        }
        if (views.seekBar != null) {
            views.seekBar.setProgress(percent);
        }
        updateTime(percent);
    }

    @Override
    public void onTouchStart() {
        // onScroll with zeros sets progress, buffer and duration to 0, so both time labels show
        // zero until a later onScroll supplies a duration.
        onScroll(0, 0, 0);
        seekTo(0);
        updateTime(0);
    }

    @Override
    public void onTouchEnd() {
        // Any pending auto-hide is replaced, so the controller stays up for a full 5 seconds after
        // the touch ends.
        controllerHandler.removeMessages(1);
        controllerHandler.sendEmptyMessageDelayed(1, 5000);
    }

    @Override
    public void onScroll(float progress, float bufferPercent, long maxDuration) {
        // Both values are kept for later; updateTime and applyProgress use duration to turn
        // fractions into times.
        seekPercent = progress;
        duration = maxDuration;
        AppLog.debug("updateProgress", "pro----" + progress);
        // The dot sits at freeTime / duration (both in seconds), e.g. 30 with a duration of 120
        // puts it at 0.25 of the bar.
        if (freeTime > 0 && views.seekBar != null) {
            views.seekBar.setStopDot((float) freeTime / duration);
        }
        if (views.seekBar != null)
            views.seekBar.updateProgress(progress, bufferPercent);
        updateTime(progress);
    }

    @Override
    public void seekTo(long seekPosition) {
        // Writes the position into the duration label; onTouchStart calls this with 0.
        if (views.durationText != null) {
            views.durationText.setText(TimeUtils.formatTime(seekPosition, 1L));
        }
    }

    @Override
    public void onSeekDrag(float percent) {
        // A drag only reports to the listener, with action 1; the bar and labels are left as they
        // are.
        seekPercent = percent;

        if (eventListener != null) {
            eventListener.onSeekScroll(views.seekBar, 1, percent);
        }
    }

    @Override
    public void onDoubleTap(boolean up) {
        Logger.logDebug("PlayerController", "doDoubleTap=" + up);
        // Only a tap with up set is forwarded.
        if (up) {
            if (eventListener != null) {
                eventListener.onDoubleTapPlayPause(views.touchLayout);
            }
        }
    }

    @Override
    public void onViewLongClick(View view, boolean isLong) {
        if (eventListener != null) {
            eventListener.onSpeedUpChanged(view, isLong);
        }
    }

    /** Locked, the gestures are off and only the lock button shows. */
    @Override
    public void onLockClick(boolean locked) {
        if (views.touchLayout != null) {
            views.touchLayout.setEnabled(!locked);
        }
        setControllerVisibility(!locked);
        // Must follow setControllerVisibility, which sets the lock button to GONE on lock; without
        // this the locked screen would have no button to unlock with.
        if (views.lockVolumeLayout != null) {
            views.lockVolumeLayout.setLockBtnVisibility(View.VISIBLE);
        }
        if (eventListener != null) {
            eventListener.onClickLock(views.lockVolumeLayout, locked);
        }
    }

    @Override
    public void onLockChanged(boolean isLock) {
        // The toggle reported by the lock/volume layout goes to the listener's onMuteChanged, with
        // the touch layout as the source view.
        if (eventListener != null) {
            eventListener.onMuteChanged(views.touchLayout, isLock);
        }
    }

    @Override
    public void setBufferingVisibility(boolean visible, int percent) {
        // Showing the buffer view hides the loading view, so this call never leaves both shown;
        // hiding the buffer leaves the loading view as it is.
        if (visible) {
            if (views.bufferView != null) {
                views.bufferView.setVisibility(View.VISIBLE);
            }
            if (views.loadingView != null) {
                views.loadingView.setVisibility(View.GONE);
            }
        } else {
            if (views.bufferView != null) {
                views.bufferView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setSpeedUpVisibility(boolean shouldShow, float speed) {
        AppLog.debug("Controller", "setSpeedUpAnimVisibility=" + speed);
        if (shouldShow) {
            if (views.speedUpLayout != null) {
                setViewVisibility(views.speedUpLayout, View.VISIBLE);
            }
            if (views.speedUpText != null) {
                // The speed is formatted with one decimal place, e.g. 2 gives "2.0" and 1.25 gives
                // "1.3".
                views.speedUpText.setText(String.format("%.1f倍速快进中", speed));
            }

            // Each show creates fresh animators that repeat forever; without this cancel, repeated
            // shows would leave earlier ones running with no reference left to stop them.
            cancelSpeedAnimators();
            if (views.speedIconLeft != null) {
                speedAnimatorLeft = createBlinkAnimator(views.speedIconLeft);
            }
            if (views.speedIconRight != null) {
                speedAnimatorRight = createBlinkAnimator(views.speedIconRight);
            }

            if (speedAnimatorLeft != null) {
                speedAnimatorLeft.start();
            }
            if (speedAnimatorRight != null) {
                speedAnimatorRight.start();
            }
        } else {
            setViewVisibility(views.speedUpLayout, View.GONE);
            cancelSpeedAnimators();
        }
    }

    @Override
    public void onPressChanged(View view, boolean isPressed) {
        if (eventListener != null) {
            eventListener.onPressChanged(view, isPressed);
        }
    }

    @Override
    public void onSpeedChanged(int which, float x) {
        // The which value is passed on as the action code and x as the fraction, so it is clamped
        // there.
        applyProgress(which, x);
    }

    public void setControllerOrientationVisible(boolean visible) {
        if (views.orientationButton != null) {
            views.orientationButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setCastEnable(boolean enable) {
        if (views.castButton != null) {
            views.castButton.setEnabled(enable);
            // A disabled cast button is dimmed to 0.7 alpha rather than hidden.
            views.castButton.setAlpha(enable ? 1.0f : 0.7f);
        }
    }

    @Override
    public void setCastVisibility(boolean visiable) {
        if (views.castButton != null) {
            views.castButton.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Like setControllerVisibility but cancels any pending auto-hide and schedules none, so a
     * shown controller stays until hidden explicitly; views already visible are not animated
     * again.
     */
    public void setControllerVisibilityNotAutoGone(boolean visible) {
        controllerVisible = visible;
        controllerHandler.removeMessages(1);
        if (!visible) {
            views.topPanel.setVisibility(GONE);
            views.gestureView.setVisibility(View.GONE);
        } else {
            if (views.topPanel.getVisibility() != View.VISIBLE)
                ViewAnimUtils.animateVisibility(views.topPanel, visible);
            if (views.gestureView.getVisibility() != View.VISIBLE)
                ViewAnimUtils.animateVisibility(views.gestureView, visible);
        }

        if (views.lockVolumeLayout != null) {
            views.lockVolumeLayout.setLockBtnVisibility(visible ? View.VISIBLE : View.GONE);
            views.lockVolumeLayout.setVolumeBtnVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setControllerVisibility(boolean visible) {
        // Only a repeated show returns early, which also leaves the running hide timer untouched;
        // a hide always runs.
        if (visible) {
            if (controllerVisible == visible) {
                return;
            }
        }
        controllerVisible = visible;

        if (!visible) {
            views.topPanel.setVisibility(GONE);
            views.gestureView.setVisibility(View.GONE);
        } else {
            ViewAnimUtils.animateVisibility(views.topPanel, visible);
            ViewAnimUtils.animateVisibility(views.gestureView, visible);
        }

        if (views.lockVolumeLayout != null) {
            views.lockVolumeLayout.setLockBtnVisibility(visible ? View.VISIBLE : View.GONE);
            views.lockVolumeLayout.setVolumeBtnVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible) {
            // auto-hide the controller after 5 seconds
            controllerHandler.removeMessages(1);
            controllerHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    @Override
    public void setFloatEnable(boolean enable) {
        if (views.floatButtonPlaceholder != null) {
            views.floatButtonPlaceholder.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setFreeTime(long time) {
        // Only stored; it takes effect at the next onScroll, and only when positive.
        freeTime = time;
    }

    @Override
    public void setLoadingVisibility(boolean visibity) {
        if (views.loadingView != null) {
            views.loadingView.setVisibility(visibity ? View.VISIBLE : View.GONE);
        }
        Log.e("CoreVideoPlayer", "setLoadingVisibility:visibility=" + visibity);
    }

    @Override
    public void setLockState(boolean isLock, int duration) {
        // The lock control is enabled only while not locked; duration is not used.
        setLockEnable(!isLock);
    }

    public void setLockEnable(boolean enable) {
        if (views.lockVolumeLayout != null) {
            views.lockVolumeLayout.setLockEnable(enable);
        }
    }

    @Override
    public void setMuteEnable(boolean enable) {
        if (views.lockVolumeLayout != null) {
            views.lockVolumeLayout.setMuteEnable(enable);
        }
    }

    @Override
    public void setOnControllerEventListener(ControllerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setOrientation(int orientation) {
        // Orientation 1 turns the orientation switch on, 0 passes true to the touch layout, and
        // the lock/volume layout gets the raw value.
        this.orientation = orientation;
        if (views.orientationButton != null) {
            views.orientationButton.setSwitchStatus(orientation == 1);
        }
        if (views.lockVolumeLayout != null) {
            views.lockVolumeLayout.setOrientation(orientation);
        }
        if (views.touchLayout != null) {
            views.touchLayout.setScreenOrientation(this.orientation == 0);
        }
    }

    @Override
    public void setPlayStatus(boolean playing) {
        // Keeps the flag and the play button's selected and switch states in step.
        this.playing = playing;
        if (views.playButton != null) {
            views.playButton.setSelected(playing);
            views.playButton.setSwitchStatus(playing);
        }
    }

    @Override
    public void setPlayerCoverVisibility(boolean viible) {
        Log.e("CoreVideoPlayer", "setPlayerCoverVisibility:viible=" + (viible ? "true" : "false"));
        if (views.coverImage != null) {
            views.coverImage.setVisibility(viible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setVideoName(String videoName) {
        // Null or empty names keep the current title; views is checked too, since it is null until
        // initViews runs.
        if (!TextUtils.isEmpty(videoName) && views != null && views.titleText != null) {
            views.titleText.setText(videoName);
        }
    }

    public void setCorePlayer(CoreVideoPlayer corePlayer) {
        this.corePlayer = corePlayer;
    }

    @Override
    public void onPlayStateChanged(boolean serving) {
        // Only true acts, as a toggle: a visible controller is hidden and a hidden one is shown,
        // but when a core player is set it must report prepared first; false changes nothing.
        if (serving) {
            if (!controllerVisible) {
                if (corePlayer != null) {
                    if (corePlayer.isPrepared()) {
                        this.setControllerVisibility(true);
                    }
                } else {
                    this.setControllerVisibility(true);
                }
            } else {
                this.setControllerVisibility(false);
            }
        }
    }

    /**
     * Message 1 is the auto-hide posted by setControllerVisibility and onTouchEnd.
     */
    private void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        if (msg.what == 1) {
            setControllerVisibility(false);
        }
    }

    private ObjectAnimator createBlinkAnimator(View icon) {
        // The start alpha is set before the animator runs so the icon begins at the animation's
        // first value; at 800 ms each way with REVERSE, one fade in and out takes 1.6 s.
        icon.setAlpha(0.1f);

        ObjectAnimator animator = ObjectAnimator.ofFloat(icon, "alpha", 0.1f, 1f);
        animator.setDuration(800); // 动画持续时间
        animator.setRepeatCount(ObjectAnimator.INFINITE); // 无限次循环
        animator.setRepeatMode(ObjectAnimator.REVERSE); // 每次动画执行完后反向执行
        return animator;
    }

    /**
     * Cancels and drops both animators; nulling them lets setSpeedUpVisibility start only fresh
     * ones and makes repeated calls harmless.
     */
    private void cancelSpeedAnimators() {
        if (speedAnimatorLeft != null) {
            speedAnimatorLeft.cancel();
            speedAnimatorLeft = null;
        }
        if (speedAnimatorRight != null) {
            speedAnimatorRight.cancel();
            speedAnimatorRight = null;
        }
    }
}
