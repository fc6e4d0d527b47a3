/*
 * Opens one room screen for a movie id and wires it to the room player layout, the event bus,
 * full-screen handling, battery broadcasts and the room socket. Callers go through startDetail or
 * its variants, which put movieId, cover and create into the intent; initView reads them back,
 * stops with a toast if the id is missing, and otherwise loads the room. A static instance field
 * lets a newly initialised screen finish the previous one. onDestroy posts a closed event, tells
 * the socket the user left, unregisters from the bus and disconnects; the battery receiver is also
 * dropped in onPause when finishing, and the helper's null check skips the second unregister.
 */
package com.galvivo.module.room.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.galvivo.adv.Presenter;
import com.galvivo.adv.views.AdvBaseDialog;
import com.galvivo.base.BaseActivity;
import com.galvivo.module.player.RoomDetailLayout;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.third.screen_lock.BatteryChangeReceiver;
import com.galvivo.views.BackPressHelper;
import com.galvivo.views.widgets.ToastUtil;
import com.muyue.tool.R;

import statusbar.StatusBarHelper;

import bean.DramaHolder;
import bean.SpareHolder;
import event.RoomClosedEvent;

import room.FullScreenManager;
import room.RoomSocketManager;

import app.model3.Marker;

import app.core.AppContext;

import executor.MainThreadExecutor;

import session.AppSession;

import ui.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomDetailActvity extends BaseActivity {

    /**
     * Latest initialised screen; onDestroy clears it only if it still points at that screen, so an
     * older screen ending late keeps the newer reference.
     */
    private static RoomDetailActvity instance;
    RoomDetailLayout roomDetailLayout;
    /**
     * -1 marks a missing id; both startDetail and readIntentArgs treat it as invalid.
     */
    private int movieId = -1;
    private String coverUrl;
    private boolean create;

    /**
     * An id of -1 launches nothing. Called from a room screen, that screen is finished before the
     * new one starts, so switching movies replaces it rather than stacking.
     */
    public static void startDetail(final Context mContext, final int movieId, String coverUrl, boolean create) {
        if (movieId == -1) return;
        if (mContext instanceof RoomDetailActvity) {
            Activity activity = (Activity) mContext;
            activity.finish();
        }
        final Intent intent = new Intent(mContext, RoomDetailActvity.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("cover", coverUrl);
        intent.putExtra("create", create);
        mContext.startActivity(intent);
    }

    /**
     * Passes an empty cover string, not null.
     */
    public static void startDetailNoCover(Context mContext, int movieId, boolean create) {
        startDetail(mContext, movieId, "", create);
    }

    /**
     * AppSession is updated before launching. A movieId that is not an integer throws
     * NumberFormatException after these fields are already set.
     */
    public static void startDetailWithParams(Context context, String movieId, String movieName, boolean create, String cover) {
        AppSession.getInstance().movieName = String.valueOf(movieName);
        AppSession.getInstance().movieId = String.valueOf(movieId);
        AppSession.getInstance().cover = cover;
        RoomDetailActvity.startDetailNoCover(context, Integer.parseInt(movieId), create);

    }

    public void refreshPlayer() {
        if (roomDetailLayout != null)
            roomDetailLayout.refreshPlayer();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.room_player;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs before the argument check, so even a launch with bad arguments finishes the screen
        // already open.
        if (instance != null) instance.finish();
        instance = this;
        if (!readIntentArgs()) {
            ToastUtil.showToast("参数获取异常！");
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        roomDetailLayout = (RoomDetailLayout) findViewById(R.id.room_detail_player);
        roomDetailLayout.bindActivity(this);
        FullScreenManager.getInstance().attach(this, roomDetailLayout);
        // Top padding equals the status bar height because onPrepareWindow lays the content out
        // under a transparent status bar.
        roomDetailLayout.setPadding(roomDetailLayout.getPaddingLeft(), StatusBarUtil.getStatusBarHeight(AppContext.getContext()), roomDetailLayout.getPaddingRight(), roomDetailLayout.getPaddingBottom());
        roomDetailLayout.loadRoom(movieId, coverUrl, create);
        AdvBaseDialog.show(this, AppContext.getInteger(R.integer.ad_interstitial_play));
        registerReceiver();
        StatusBarHelper.getInstance().applyStatusBar(this);
    }

    @Override
    public void onPrepareWindow(Context newBase) {
        super.onPrepareWindow(newBase);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.WHITE);
        }
    }

    /**
     * Returns false only when movieId is absent or -1; cover may be null and create defaults to
     * false.
     */
    public boolean readIntentArgs() {
        Intent intent = getIntent();
        movieId = intent.getIntExtra("movieId", -1);
        coverUrl = getIntent().getStringExtra("cover");
        create = intent.getBooleanExtra("create", false);
        if (movieId == -1) return false;
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        roomDetailLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoCloseAppEvent(Marker event) {
        Log.d("AutoClosePlayManager", "onAutoCloseAppEvent ... ");
        Toast.makeText(this, "播放定时关闭...", Toast.LENGTH_LONG).show();
        MainThreadExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAffinity();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 100L);
    }

    @Override
    public void onBackPressed() {

        // The layout gets the first chance at the press; if the session cannot exit,
        // BackPressHelper handles it instead of closing the screen.
        if (roomDetailLayout.handleBackPressed()) return;
        if (!AppSession.getInstance().canExit()) {
            BackPressHelper.handleBackPress(this);
        } else
            super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FullScreenManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        EventBus.getDefault().post(new RoomClosedEvent());
        AppSession.getInstance().cover = null;
        RoomSocketManager.getInstance().sendUserExit(this);
        if (roomDetailLayout != null)
            roomDetailLayout.onDestroy();

        EventBus.getDefault().unregister(this);
        Presenter.getInstance().destroyActivity(this);

        unregisterBatteryReceiver();
        RoomSocketManager.getInstance().disconnect(this);
        super.onDestroy();
    }

    private void unregisterBatteryReceiver() {
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, full-screen state and the receiver are released here, ahead of
        // onDestroy; unregisterBatteryReceiver nulls the field so the later call does nothing.
        if (isFinishing()) {
            FullScreenManager.getInstance().release();
            unregisterBatteryReceiver();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomChangeDramaEvent(SpareHolder event) {
        openSearch();
    }

    /**
     * The result handler is static, so it does not touch this screen; it posts the chosen
     * DramaBean as a DramaHolder on the event bus.
     */
    private void openSearch() {
        Intent intent = new Intent(this, ActivitySearch.class);
        intent.putExtra("from", "from");
        startForResult(intent, RoomDetailActvity::onSearchResult);
    }

    private static void onSearchResult(int requestCode, int resultCode, Intent data) {
        // A result with no intent, no extras or no "data" entry is ignored.
        if (data != null && data.getExtras() != null && data.getExtras().getSerializable("data") != null) {
            DramaBean dataBean = (DramaBean) data.getExtras().getSerializable("data");
            if (dataBean != null) {
                EventBus.getDefault().post(new DramaHolder(dataBean));
            }
        }
    }

    private BatteryChangeReceiver batteryReceiver;

    /**
     * Each call creates and registers a new receiver into the field; initView calls it once.
     */
    public void registerReceiver() {
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryChangeReceiver();
        registerReceiver(batteryReceiver, batteryFilter);
    }

    /**
     * Portrait makes the player layout fit system windows; every other orientation lets it draw
     * edge to edge. Before the layout exists, the request passes straight through.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (roomDetailLayout != null) {
            switch (requestedOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    roomDetailLayout.setFitsSystemWindows(true);
                    break;
                default:
                    roomDetailLayout.setFitsSystemWindows(false);
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
