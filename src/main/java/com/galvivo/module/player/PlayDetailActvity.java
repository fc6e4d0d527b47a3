/*
 * Hosts the play detail page for one movie at a time. The static launchers all go through launch,
 * which drops calls arriving within 300 ms of the last one and calls with id -1. It then starts
 * the page with movieId, cover and playUrl extras and records portrait as the screen type.
 * onInitView finishes any earlier page, reads those extras, sets up playerLayout, loads the
 * detail, starts ads and registers the battery and screen receivers. EventBus screen-change events
 * then move the player between full screen and portrait, and onPause or onDestroy release the
 * receivers and ads.
 */
package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.galvivo.adv.Presenter;
import com.galvivo.adv.views.AdvBaseDialog;
import com.galvivo.base.BaseActivity;
import com.galvivo.player.AppPrefs;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.player.ScreenType;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.HistoryRequester;
import com.galvivo.third.screen_lock.BatteryChangeReceiver;
import com.galvivo.third.screen_lock.ScreenLockReceiver;
import com.galvivo.views.widgets.ToastUtil;
import com.muyue.tool.R;

import java.io.File;

import ads.MaxAdsManager;

import app.log.Logger;

import session.AppSession;
import session.OrientationHelper;
import session.ScreenManager;

import screen.ScreenChangeEvent;

import app.model3.Marker;

import app.core.AppContext;
import common.PlayUrlHelper;

import ui.StatusBarUtil;

import skin.SkinManager;

import executor.MainThreadExecutor;

import storage.LocalKeyValueStore;

import floatwindow.FloatManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放详情页
 */
public class PlayDetailActvity extends BaseActivity
{
    /**
     * The live page; onInitView finishes the previous one, so at most one stays open once a new
     * page has initialized.
     */
    private static PlayDetailActvity instance;
    /**
     * Time of the last launch call that passed the debounce check, shared by all launchers.
     */
    private static long              lastStartTime;

    /**
     * -1 marks a missing id; parseIntentArgs fails when it sees this value.
     */
    private int                      movieId  = -1;
    private String                   cover;
    private String                   playUrl;
    PlayerDetailLayout playerLayout;
    OrientationHelper fullScreenHelper;
    private BatteryChangeReceiver batteryReceiver;
    private ScreenLockReceiver screenLockReceiver;

    private void unregisterBatteryReceiver()
    {
        // Both receivers depend on batteryReceiver: it is nulled here, so a second call, e.g. from
        // onDestroy after a finishing onPause, unregisters nothing.
        if (batteryReceiver != null)
        {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
            unregisterReceiver(screenLockReceiver);
        }
    }

    /**
     * 打开视频详情页.
     * 
     * @param mContext
     *            上下文
     * @param movieId
     *            视频id
     */
    public static void startMovie(Context mContext, int movieId)
    {
        launch(mContext, movieId, "", "");
    }

    public static void startMovieWithCover(Context mContext, int movieId, String cover)
    {
        launch(mContext, movieId, cover, "");
    }

    /**
     * 打开视频详情页.
     * 
     * @param context
     *            上下文
     * @param movieId
     *            视频id
     * @param cover
     *            封面url
     * @param playUrl
     *            播放地址
     */
    public static void launch(Context context, int movieId, String cover, String playUrl)
    {
        // Example: calls at 1000 ms and 1200 ms; the second is dropped since 200 < 300, and a call
        // at 1350 ms passes because the dropped call left lastStartTime at 1000.
        if ((System.currentTimeMillis() - lastStartTime) < 300)
        {
            // 防抖控制;
            return;
        }
        // Updated before the id check, so a rejected -1 call still starts a new 300 ms window.
        lastStartTime = System.currentTimeMillis();
        if (movieId == -1)
        {
            return;
        }
        // Launching from a page that is already open finishes that page, so the new movie replaces
        // it rather than stacking on it.
        if (context instanceof PlayDetailActvity)
        {
            ((Activity) context).finish();
        }

        Intent intent = new Intent(context, PlayDetailActvity.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("playUrl", playUrl);
        intent.putExtra("cover", cover);
        context.startActivity(intent);
        // Portrait is recorded as the screen type on every launch that gets this far, after the
        // start request.
        LocalKeyValueStore.getInstance().put("SCREEN_TYPE", ScreenType.MIN_SCREEN_PORTRAIT.getType());
        Logger.logDebug("PlayDetailActvity", "start MIN_SCREEN_PORTRAIT");
    }

    /**
     * 选中电影.
     * 
     * @param activity
     *            上下文
     * @param movie
     *            电影信息
     */
    public static void startMovieFromDrama(Context activity, DramaBean movie)
    {
        if (movie == null)
        {
            return;
        }
        int dramaId = movie.getId();
        // The drama is stored in the session before startMovie runs, so it stays stored even if
        // the debounce then drops the launch.
        AppSession.getInstance().setCurrentDrama(dramaId, movie, false);
        startMovie(activity, dramaId);
    }

    /**
     * 播放本地视频文件.
     * 
     * @param activity
     *            上下文
     * @param movieId
     *            视频id
     * @param path
     *            视频本地存放路径
     */
    public static void startLocalPlay(Context activity, int movieId, String path)
    {
        // The screen type is written before the path checks, so it changes even when the call
        // returns early.
        LocalKeyValueStore.getInstance().put("SCREEN_TYPE", ScreenType.MIN_SCREEN_PORTRAIT.getType());
        Logger.logDebug("PlayDetailActvity", "startPlayLocal MIN_SCREEN_PORTRAIT");

        if (TextUtils.isEmpty(path))
        {
            return;
        }
        String filePath = path.trim();
        // Existence is checked only when getUrlType returns 0; other path types are launched
        // without a check.
        if (PlayUrlHelper.getUrlType(filePath) == 0 && !new File(filePath).exists())
        {
            ToastUtil.showToast("文件不存在，可能已被删除！");
            return;
        }

        // The trimmed path goes in as playUrl, with no cover.
        launch(activity, movieId, "", filePath);
    }

    private void loadMovieDetail()
    {
        // Requests this movie's detail with a fresh default callback.
        HistoryRequester.getInstance().load(this.movieId, new ApiCallback<>());
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        // The earlier page is finished before this one takes the static field.
        if (instance != null)
        {
            instance.finish();
        }
        instance = this;
        // With a missing id, the page shows a toast and finishes before it registers on EventBus
        // or touches the player.
        if (!parseIntentArgs())
        {
            ToastUtil.getInstance().show("参数获取异常！");
            finish();
            return;
        }

        EventBus.getDefault().register(this);
        this.playerLayout = findViewById(R.id.player_detail_player);
        // The second argument is true only when an explicit play address came in the intent, as it
        // does from startLocalPlay.
        playerLayout.setup(this, !TextUtils.isEmpty(playUrl));
        ScreenManager.getInstance().bindLayout(this, playerLayout);
        // Top padding equals the status bar height because onPrepareWindow lets the content draw
        // behind a transparent status bar.
        playerLayout.setPadding(
                playerLayout.getPaddingLeft(),
                StatusBarUtil.getStatusBarHeight(AppContext.getContext()),
                playerLayout.getPaddingRight(),
                playerLayout.getPaddingBottom());

        // The detail request and loadMovie both start here, using the intent's values.
        loadMovieDetail();
        this.playerLayout.loadMovie(this.movieId, this.cover, this.playUrl);

        // 播放页插屏广告
        AdvBaseDialog.show(this, AppContext.getInteger(R.integer.ad_interstitial_play));
        registerReceiver();

        // The pause ad is preloaded for both flag values.
        MaxAdsManager.getInstance().preloadPlayPauseAd(this, true);
        MaxAdsManager.getInstance().preloadPlayPauseAd(this, false);
        MaxAdsManager.getInstance().showPlaybackInterstitial(this);
        MaxAdsManager.getInstance().showPreRewardAd(this);
        // Created last; onScreenChangeEvent turns it on and off.
        fullScreenHelper = new OrientationHelper(this);
    }

    /**
     * 设置系统状态栏.
     */
    @Override
    public void onPrepareWindow(Context mContext)
    {
        super.onPrepareWindow(mContext);
        // Below Lollipop the window is left as the base class prepared it; on newer versions the
        // layout extends under the status and navigation bars, with a transparent status bar and a
        // white navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.WHITE);
        }
    }

    @Override
    public void onRestore()
    {
        super.onRestore();
        // Reapplies the status bar with non-dark icons on the skin's detail background color.
        applyStatusBar(false);
    }

    public DramaVideosBean getCurrentVideo(){
        return this.playerLayout.getCurrentVideoBean();
    }

    /** The player's controller (cast, play state); null before the player is set up. */
    public PlayerAdapter getPlayController() {
        return getVideoPlayer() == null ? null : getVideoPlayer().getPlayerAdapter();
    }

    public BaseVideoPlayerView getVideoPlayer(){
        return this.playerLayout.getVideoPlayer();
    }

    public boolean parseIntentArgs()
    {
        Intent intent = getIntent();
        // cover and playUrl are read as they are; they are null only if the page was started
        // without those extras, since launch always sets them.
        this.movieId = intent.getIntExtra("movieId", -1);
        this.cover = getIntent().getStringExtra("cover");
        this.playUrl = intent.getStringExtra("playUrl");

        // Success means only that an id other than -1 arrived.
        return this.movieId != -1;
    }

    @Override
    public void applyStatusBar(boolean darkIcon) {
        applyStatusBarColor(darkIcon, SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_page_bg_color));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the player layout after the base class has handled them.
        this.playerLayout.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoCloseAppEvent(Marker event)
    {
        Log.d("AutoClosePlayManager", "onAutoCloseAppEvent ... ");
        Toast.makeText(this,"播放定时关闭...",Toast.LENGTH_LONG).show();
        // After 100 ms every activity in the task is finished and the process is killed, which
        // ends the whole app, not only this page.
        MainThreadExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAffinity();
                Process.killProcess(Process.myPid());
            }
        },100);
    }

    @Override
    public void onBackPressed()
    {
        // The player layout gets the back press first; the activity closes only when the layout
        // reports the press as unhandled.
        if (this.playerLayout.handleBackPressed())
        {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are passed on to ScreenManager, which onInitView bound to
        // playerLayout.
        ScreenManager.getInstance().onConfigChanged(newConfig);
    }

    @Override
    protected void onDestroy()
    {
        // Cleared first, only while it still refers to this page, so a page being torn down is no
        // longer finished by a new instance.
        if (instance == this)
        {
            instance = null;
        }
        // playerLayout is null when parseIntentArgs failed before the layout was found.
        if (this.playerLayout != null)
        {
            this.playerLayout.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        Presenter.getInstance().destroyActivity(this);

        // Does nothing if onPause already unregistered the receivers while finishing.
        unregisterBatteryReceiver(); // 解绑电量广播接收器
        super.onDestroy();

        // Ad cleanup runs after the base onDestroy.
        MaxAdsManager.getInstance().destroyAds();
        MaxAdsManager.getInstance().releaseRewardAd();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // When the page is finishing, screen handling and the receivers are released here, before
        // onDestroy.
        if (isFinishing())
        {
            ScreenManager.getInstance().release();
            unregisterBatteryReceiver(); // 退出时解绑
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenChangeCompletedEvent(AppPrefs event)
    {
        // Only the full-screen landscape type is handled: the status bar is hidden and the
        // full-screen layout applied; other types are ignored.
        if (event.getScreenType() == ScreenType.FULL_SCREEN_LANDSCAPE.getType())
        {
            Logger.logDebug("PlayDetailActivity", "onScreenChangeCompletedEvent=" + event.getScreenType());
            this.playerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            this.playerLayout.applyFullScreenLayout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenChangeEvent(ScreenChangeEvent event)
    {
       // While a floating window is showing, screen change requests are ignored entirely.
       if (FloatManager.getInstance().isFloatShowing())
       {
            return;
        }
        this.playerLayout.prepareScreenChange();
        Logger.logDebug("PlayDetailActivity", "ScreenChangeEvent=" + event.getTargetType());
        // Type 1 enters full screen, records landscape as the screen type and turns on the
        // orientation helper.
        if (event.getTargetType() == 1)
        {
            this.playerLayout.enterFullScreen();
            LocalKeyValueStore.getInstance().put("SCREEN_TYPE", ScreenType.FULL_SCREEN_LANDSCAPE.getType());
            fullScreenHelper.enable();
        }
        else if (event.getTargetType() == 2)
        {
            // 强制变为竖屏
            PlayDetailActvity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Type 2 exits full screen after forcing portrait; through setRequestedOrientation,
            // that also makes playerLayout fit system windows again.
            this.playerLayout.exitFullScreen();
        }
        else if (event.getTargetType() == 3)
        {
            // Type 3 only enters full screen; the stored screen type and the orientation helper
            // are left alone.
            this.playerLayout.enterFullScreen();
        }
        else if (event.getTargetType() == 4)
        {
            // Type 4 locks the current orientation and turns the helper off.
            PlayDetailActvity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            fullScreenHelper.disable();
        }
        else
        {
            // Any other type returns to the small portrait player: prepare it, record portrait,
            // resume playback, turn the helper off, then force portrait.
            this.playerLayout.prepareMinScreen();
            LocalKeyValueStore.getInstance().put("SCREEN_TYPE", ScreenType.MIN_SCREEN_PORTRAIT.getType());

            this.playerLayout.startPlayback();
            fullScreenHelper.disable();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** 动态注册广播获取电量 */
    public void registerReceiver()
    {
        IntentFilter filter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so each receiver gets the current battery
        // state as soon as it is registered.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        this.batteryReceiver = new BatteryChangeReceiver();
        registerReceiver(batteryReceiver, filter);
        // The lock screen comes up when the screen goes off on this page, and follows the battery.
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Screen-off broadcasts are delivered only to receivers registered in code, as this one
        // is.
        this.screenLockReceiver = new ScreenLockReceiver();
        registerReceiver(screenLockReceiver, screenFilter);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation)
    {
        // Before onInitView has found playerLayout, only the base call runs.
        if (playerLayout != null)
        {
            // Portrait makes the player fit system windows; every other orientation, LOCKED
            // included, lets it extend into them.
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            {
                playerLayout.setFitsSystemWindows(true);
            }
            else
            {
                playerLayout.setFitsSystemWindows(false);
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_player;
    }
}
