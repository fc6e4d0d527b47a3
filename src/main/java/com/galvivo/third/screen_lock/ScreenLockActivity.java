/*
 * Shows a full-screen lock screen over the keyguard and drives it through EventBus ScreenEvents.
 * Clicks, the back key and a one-second timer post events. onScreenLockEvent receives them on the
 * main thread and turns each type into a view update, a callback forwarded to the content
 * fragment, or finish. Scroll and visibility callbacks reach the fragment only when it implements
 * ScreenLockCallback. EventBus registration and the timer start in onCreate and both are undone in
 * onDestroy, while the static isShowing tracks the resumed and created state.
 */
package com.galvivo.third.screen_lock;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.views.ScreenLockBackgroundLayout;
import com.galvivo.third.screen_lock.views.ScreenLockBottomView;
import com.galvivo.third.screen_lock.views.ScreenLockCoordinatorLayout;
import com.galvivo.third.screen_lock.views.ScreenLockDrawerLayout;
import com.galvivo.third.screen_lock.views.ScreenLockItemBatteryView;
import com.galvivo.third.screen_lock.views.ScreenLockItemDateView;
import com.galvivo.third.screen_lock.views.ScreenLockItemMenuView;
import com.galvivo.third.screen_lock.views.ScreenLockItemRefreshView;
import com.galvivo.third.screen_lock.views.ScreenLockItemTimeView;

import java.util.Timer;
import java.util.TimerTask;

import core.AppPrefs;
import layout.PlayerController;
import log.DebugLog;
import screenlock.ScreenEvent;
import screenlock.ScreenLockCallback;
import screenlock.ScreenLockState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScreenLockActivity extends FragmentActivity implements
        View.OnClickListener,
        ScreenLockDrawerLayout.ScrollListener,
        ScreenLockCallback {
    /**
     * Filled in onCreate after setContentView, so callbacks that touch it depend on running after
     * onCreate.
     */
    protected ScreenLockViews views;
    private Timer timer;
    /**
     * The event the timer reposts every second. onCreate sets it to type 4, which
     * onScreenLockEvent turns into date and time refreshes.
     */
    public ScreenEvent pendingEvent;
    private Fragment contentFragment;
    public static boolean isShowing;
    /**
     * run executes on the Timer's background thread. A TimerTask can be scheduled only once, so
     * this instance is bound to the one Timer made in onCreate.
     */
    private TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            //定时刷新日期和时间
            EventBus.getDefault().post(ScreenLockActivity.this.pendingEvent);
        }
    };

    /**
     * Lets the window show over the lock screen and lays content behind the system bars, with
     * navigation hidden in sticky immersive mode. onWindowFocusChanged applies these flags again
     * each time focus changes.
     */
    private void setFullscreenFlags() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Before Lollipop the status bar is made translucent. From Lollipop on, the window draws
        // the bar background itself and sets it fully transparent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void onProgress(float progress) {
        // Cubing 1 - progress fades the content faster than the drawer moves: progress 0.2 gives
        // alpha 0.512, and 0.5 gives 0.125.
        float alpha = (float) Math.pow(1 - progress, 3);
        views.coordinatorLayout.setAlpha(alpha);
        views.backgroundLayout.setOverlayAlpha(progress);
        views.bottomView.setSlideProgress(progress);
    }

    @Override
    public void onScrollUp() {
        if (contentFragment instanceof ScreenLockCallback) {
            ((ScreenLockCallback) contentFragment).onScrollUp();
        }
    }

    @Override
    public void onScrollDown() {
        if (contentFragment instanceof ScreenLockCallback) {
            ((ScreenLockCallback) contentFragment).onScrollDown();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (contentFragment instanceof ScreenLockCallback) {
            ((ScreenLockCallback) contentFragment).onVisibilityChanged(visible);
        }
    }

    /**
     * Subclasses may return another fragment. onCreate calls this once and wires the result as a
     * callback target only if it implements ScreenLockCallback.
     */
    protected Fragment createContentFragment() {
        return new ScreenLockFragment();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the activity. The type 5 event it posts scrolls the drawer to the
        // bottom instead.
        EventBus.getDefault().post(new ScreenEvent(5));
    }

    @Override
    public void onClick(View v) {
        // A refresh click posts type 7, handled as a scroll down. A time click posts type 6,
        // handled as a scroll up plus a scroll reset.
        if (v.getId() == R.id.screen_lock_item_refresh) {
            EventBus.getDefault().post(new ScreenEvent(7));
        }
        if (v.getId() == R.id.screen_lock_item_time) {
            EventBus.getDefault().post(new ScreenEvent(6));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Portrait is forced unless PlayerController reports rotation enabled. Orientation and
        // window flags are applied before super.onCreate.
        PlayerController.initialize();
        if (!PlayerController.isRotationEnabled()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setFullscreenFlags();
        super.onCreate(savedInstanceState);

        AppPrefs.getInstance().putBoolean("screen_lock_show_flag", true);
        this.isShowing = true;
        this.pendingEvent = new ScreenEvent(4);

        setContentView(R.layout.activity_screen_lock);
        // Views can only be found after setContentView has inflated the layout.
        views = new ScreenLockViews(this);
        views.toolbarLayout.setOnClickListener(this);
        views.timeView.setOnClickListener(this);
        views.refreshView.setOnClickListener(this);

        contentFragment = createContentFragment();

        // Registration comes before the timer starts, because the timer's first post fires at once
        // (delay 0).
        EventBus.getDefault().register(this);
        timer = new Timer();
        timer.schedule(refreshTask, 0, 1000);

        views.drawerLayout.setOnScollerListener(this);
        // Seeds the battery view from the event a battery receiver stored earlier, without waiting
        // for the next broadcast.
        views.batteryView.updateBattery(ScreenLockState.lastEvent);
        views.backgroundLayout.setForegroundEnable(false);
        if (contentFragment instanceof ScreenLockCallback) {
            views.bottomView.setScreenFragment((ScreenLockCallback) contentFragment);
        }
        // Top padding equal to the status bar height keeps content clear of the transparent status
        // bar.
        views.backgroundLayout.setPadding(0, (int) ScreenLockState.getStatusBarHeight(), 0, 0);

        DebugLog.info(ScreenLockActivity.class.getSimpleName(), "onCreate");

        // replace removes any fragment already in the container before adding this one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.screen_lock_container, contentFragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the timer is cancelled means a post from a last running timer task
        // no longer reaches this activity.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
        this.isShowing = false;
        super.onDestroy();
        // Clears the static reference, so the null check in the type 6 handler skips it once this
        // screen is gone.
        ScreenLockScrollingBehavior.instance = null;
        DebugLog.info(ScreenLockActivity.class.getSimpleName(), "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DebugLog.info("ScreenLock", "onKeyDown=" + keyCode);
        // HOME is consumed here. Every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0 for both animations removes the transition when the activity pauses.
        overridePendingTransition(0, 0);
        ScreenLockState.reset();
        DebugLog.info(ScreenLockActivity.class.getSimpleName(), "onPause");
        this.isShowing = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isShowing = true;
        DebugLog.info(ScreenLockActivity.class.getSimpleName(), "onResume");
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, including the timer's background posts, so views
     * can be touched here. Each check compares type to a single value, so any event runs at most
     * one branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenLockEvent(ScreenEvent event) {
        if (event.type == 1) {
            onVisibilityChanged(true);
        }
        if (event.type == 2) {
            onVisibilityChanged(false);
        }
        if (event.type == 4) {
            //更新日期，时间
            views.dateView.refresh();
            views.timeView.refresh();
        }
        if (event.type == 5) {
            views.drawerLayout.scrollToBottom();
        }
        if (event.type == 3) {
            views.bottomView.onActivityFinished();
            // The bottom view is told before finish. onDestroy then unregisters and stops the
            // timer.
            finish();
        }
        if (event.type == 6) {
            onScrollUp();
            // instance is static and cleared in onDestroy, hence the null check.
            if (ScreenLockScrollingBehavior.instance != null) {
                ScreenLockScrollingBehavior.instance.resetScroll();
            }
        }
        if (event.type == 7) {
            onScrollDown();
        }
        if (event.type == 8) {
            views.refreshView.startRefresh();
        }
        if (event.type == 9) {
            views.refreshView.stopRefresh();
        }
        if (event.type == 10) {
            // Type 10 events carry the battery fields filled in by the receivers.
            views.batteryView.updateBattery(event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setFullscreenFlags();
    }

    /**
     * Holds view references looked up in the activity's layout. Its constructor must run after
     * setContentView.
     */
    public static class ScreenLockViews {
        public ScreenLockItemTimeView timeView;
        public ScreenLockItemDateView dateView;
        RelativeLayout toolbarLayout;
        ScreenLockItemMenuView menuView;
        ScreenLockItemRefreshView refreshView;
        ScreenLockItemBatteryView batteryView;
        FrameLayout fragmentContainer;
        ScreenLockDrawerLayout drawerLayout;
        ScreenLockBackgroundLayout backgroundLayout;
        ScreenLockCoordinatorLayout coordinatorLayout;
        ScreenLockBottomView bottomView;

        ScreenLockViews(FragmentActivity activity) {
            backgroundLayout = activity.findViewById(R.id.screen_lock_background);
            drawerLayout = activity.findViewById(R.id.screen_lock_drawer);
            timeView = activity.findViewById(R.id.screen_lock_item_time);
            dateView = activity.findViewById(R.id.screen_lock_item_date);
            menuView = activity.findViewById(R.id.screen_lock_item_menu);
            refreshView = activity.findViewById(R.id.screen_lock_item_refresh);
            batteryView = activity.findViewById(R.id.screen_lock_item_battery);
            toolbarLayout = activity.findViewById(R.id.screen_lock_toolbar);
            coordinatorLayout = activity.findViewById(R.id.screen_lock_coordinator);
            bottomView = activity.findViewById(R.id.screen_lock_bottom);
            fragmentContainer = activity.findViewById(R.id.screen_lock_container);
        }
    }
}
