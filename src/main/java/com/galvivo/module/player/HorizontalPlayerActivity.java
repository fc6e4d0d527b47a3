/*
 * Plays one video URL full-screen in landscape, with a controller, replay at end of file, a saved
 * resume position and DLNA, speed, menu and sleep-timer events. startPlayer checks the URL and
 * picks this screen or the portrait one from the stored orientation. It passes the URL, name and
 * optional id as extras. initView reads them and wires the views and listener. It hands the URL to
 * PlayUrlHelper, whose callback stores playUrl and, after a delay, seeks to the position that
 * onPause saved. onFinished sets the shared finished flag, which changes how that callback starts
 * playback, and EventBus registration in initView is undone in onDestroy.
 */
package com.galvivo.module.player;

import a.b.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.galvivo.base.BaseActivity;
import com.galvivo.module.player.menus.AutoCloseMenuListDialog;
import com.galvivo.module.player.menus.PlaySpeedMenuDialog;
import com.galvivo.module.player.menus.SkipHeadTailMenuListDialog;
import com.galvivo.module.player.player.PlayerControllerLayoutForOffline;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.p2p.P2pInfoPopupWindow;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.ControllerListener;
import com.galvivo.player.PlayerStatus;
import com.galvivo.player.ScreenType;
import com.galvivo.player.views.LayoutProgress;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.views.widgets.ToastUtil;
import com.galvivo.views.widgets.SwitchImageView;

import java.io.File;

import plugin.PluginManager;

import playerevent.ShowPlayerMenuEvent;
import playerevent.PlaySpeedChangedEvent;

import common.PlayUrlHelper;
import storage.LocalKeyValueStore;

import app.model3.Marker;
import executor.MainThreadExecutor;

import dlna.DlnaEvent;

import registry.PlayerRegistry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that owns one BaseVideoPlayerView for the whole screen and reacts to the extra view's
 * finish callback by queueing the resolved URL again.
 */
public class HorizontalPlayerActivity extends BaseActivity implements PlayerExtraView.OnFinishedListener {

  private IThunderProvider thunderProvider;
  private PlayerControllerLayoutForOffline controller;

  @Override
  protected int getLayoutId() {
    return com.muyue.tool.R.layout.activity_horizontal_player;
  }

  /**
   * Created first in initView; every lifecycle and event method dereferences it, so none may run
   * before initView.
   */
  protected PlayerViews views;
  private PlayerListener listener;
  /**
   * Play-record key: the "videoId" extra when present, otherwise the raw URL.
   */
  private String videoId;
  /**
   * Starts as the "url" extra, is replaced by the intent data URI when there is one, and is
   * replaced again by onNewIntent.
   */
  private String url;
  private SwitchImageView scaleButton;
  private LayoutProgress progressLayout;

  /**
   * 由控制栏的回调置位，在下一次屏幕配置变化时使用并复位
   */
  private boolean userTouched = false;
  /**
   * Once true, a resolver callback that arrives later starts playback with playUrlInternal instead
   * of the deferred setter.
   */
  private boolean finished = false;
  /**
   * Written only by the resolver callback; onFinished skips the replay while it is still empty.
   */
  private String playUrl;

  /**
   * Runs after the "url" extra is read, so a data URI on the intent takes precedence; without one,
   * url keeps the extra.
   */
  private void readIntentUrl() {
    if (getIntent().getData() == null) {
      return;
    }
    url = getIntent().getData().toString();
  }

  /**
   * Created lazily on the first tap and reused after that.
   */
  private P2pInfoPopupWindow p2pPopup;

  private void registerPlayer() {
    PlayerRegistry.getInstance().register(views.videoPlayer);
  }

  /**
   * Both check states get the same drawable, so toggling the button never changes its icon;
   * padding is 8 dp units on each side.
   */
  private void styleScaleButton() {
    scaleButton.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
    scaleButton.setDrawableChecked(R.drawable.ic_player_scale);
    scaleButton.setDrawableUnchecked(R.drawable.ic_player_scale);
  }

  /**
   * A tap while the popup is already open does nothing, so it is never shown twice.
   */
  private void showP2pInfo(String playUrl, View v) {
    if (p2pPopup == null) {
      p2pPopup = new P2pInfoPopupWindow(this, views.rootLayout);
    }
    if (p2pPopup.isShowing()) {
      return;
    }
    p2pPopup.show(playUrl);
  }

  /**
   * The P2P info is derived from the URL; if the layout has no such button, nothing else happens.
   * When the info is empty the button is hidden and gets no click listener.
   */
  private void setupP2pButton(String url) {
    final String playUrl = PlayUrlHelper.getP2pInfo(url);
    View p2pButton = views.videoPlayer.findViewById(com.muyue.tool.R.id.image_bt);
    if (p2pButton == null) {
      return;
    }
    // 仅在有 P2P 信息时显示按钮
    p2pButton.setVisibility(TextUtils.isEmpty(playUrl) ? View.GONE : View.VISIBLE);
    if (TextUtils.isEmpty(playUrl)) {
      return;
    }
    p2pButton.setOnClickListener(v -> showP2pInfo(playUrl, v));
  }

  /**
   * Passes no DramaBean, so the launched screen falls back to the URL as its video id.
   */
  public static void launch(Context context, String url, String videoName) {
    startPlayer(context, url, videoName, null);
  }

  /**
   * A null or empty URL returns silently; any other URL is trimmed before it is checked or sent.
   */
  public static void startPlayer(
      Context context,
      String url,
      String videoName,
      DramaBean dramaBean) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    url = url.trim();

    // The file-existence check applies only when the helper reports type 0; other URL types are
    // launched without it.
    if ((PlayUrlHelper.getUrlType(url) == 0) && !(new File(url).exists())) {
      ToastUtil.show("文件不存在，可能已被删除！");
      return;
    }

    // With nothing stored, the default 2 equals ORIENTATION_LANDSCAPE, so this class is chosen. A
    // stored ORIENTATION_PORTRAIT (1) starts PortraitPlayerActivity instead.
    boolean isLandscape =
        LocalKeyValueStore.getInstance()
            .getInt("configuration_orientation", 2) == Configuration.ORIENTATION_LANDSCAPE;

    Intent intent = new Intent();
    intent.setClass(context, isLandscape ? HorizontalPlayerActivity.class : PortraitPlayerActivity.class);
    intent.putExtra("url", Uri.parse(url).toString());
    intent.putExtra("name", videoName);
    if (dramaBean != null) {
      intent.putExtra("videoId", String.valueOf(dramaBean.getId()));
    }
    context.startActivity(intent);
  }

  /**
   * Order matters: views must exist before anything else, and the controller must be installed
   * before the scale button is looked up inside it.
   */
  @Override
  protected void initView(Bundle savedInstanceState) {
    views = new PlayerViews(this);
    EventBus.getDefault().register(this);
    thunderProvider = (IThunderProvider) PluginManager.getInstance().getPlugin(IThunderProvider.class);
    url = getIntent().getStringExtra("url");

    finished = false;
    readIntentUrl();

    controller = new PlayerControllerLayoutForOffline(this);
    views.videoPlayer.setCustomController(controller);
    views.videoPlayer.setupController(4);
    views.rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    scaleButton = controller.findViewById(com.muyue.tool.R.id.image_scale);
    styleScaleButton();
    setupP2pButton(url);

    listener = new PlayerListener();
    views.videoPlayer.setOnControllerListener(listener);
    views.videoPlayer.setOnPlayerStatusListener(listener);
    String titleName = getIntent().getStringExtra("name");
    views.videoPlayer.setVideoName(titleName);

    progressLayout = views.videoPlayer.findViewById(com.muyue.tool.R.id.play_progress);
    progressLayout.setStopEnable(false);
    views.extraView.findViewById(com.muyue.tool.R.id.iv_back).setVisibility(View.GONE);
    PlayerExtraView.bind(views.extraView, this);

    videoId = getIntent().getStringExtra("videoId");
    if (TextUtils.isEmpty(videoId)) {
      videoId = url;
    }
    // The true flag and the URL go to the helper; playback starts only from its callback.
    PlayUrlHelper.getInstance().resolveUrl(true, url, new PlayUrlHelper.OnUrlResolvedListener() {

      // Points the record manager at this video, with episode and source index 1, before reading
      // the last saved position. That way the seek uses the position onPause stored for the same
      // id.
      private void playVideo() {
        playrecord.PlayRecordManager.getInstance().setVideoId(videoId);
        playrecord.PlayRecordManager.getInstance().setEpisodeIndex(1, false);
        playrecord.PlayRecordManager.getInstance().setSourceIndex(1, false);
        int position = playrecord.PlayRecordManager.getInstance().getLastPosition();
        // After onFinished has fired, playUrlInternal is used instead of setPlayUrlDeferred. The
        // seek to the saved position follows either way.
        if (finished) {
          views.videoPlayer.playUrlInternal(playUrl);
        } else {
          views.videoPlayer.setPlayUrlDeferred(playUrl);
        }
        views.videoPlayer.seekPlayer(position);
      }

      @Override
      public void onUrlResolved(String url) {
        //保存得到的url,供视频播放结束事件回调重新播放时使用
        playUrl = url;
        // playVideo is posted on the player view, so it runs on the main thread at least 500 ms
        // later, after the screen type below has been set.
        views.videoPlayer.postDelayed(this::playVideo, 500);
      }
    });
    // Runs before the posted playVideo, even when the resolver answers at once.
    views.videoPlayer.getPlayer().setPlayerScreenType(ScreenType.FULL_SCREEN_LANDSCAPE);
  }

  /**
   * requestWindowFeature must be called before content is added to the window, which is why it is
   * done in this hook.
   */
  @Override
  protected void beforeSetContentView(Bundle savedInstanceState) {
    super.beforeSetContentView(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN
    );
  }

  /**
   * 让内容延伸到状态栏和导航栏之下，并将两者设为透明
   *
   * @param context 上下文
   */
  @Override
  public void setupStatusBar(Context context) {
    // setStatusBarColor and setNavigationBarColor exist only from Lollipop on, so older devices
    // keep their default bars.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
      window.setNavigationBarColor(Color.TRANSPARENT);
    }
  }

  /**
   * Re-registers the player only when the switch to portrait followed a tap on the orientation
   * control. userTouched is cleared on every change, so a later rotation by the sensor does not
   * register it again.
   */
  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    //切换到竖屏且由控制栏触发时，延时重新注册播放器
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
        && userTouched) {
      views.videoPlayer.postDelayed(this::registerPlayer, 500);
    }
    userTouched = false;
    // Persisting the orientation lets the next startPlayer choose this screen or the portrait one.
    LocalKeyValueStore.getInstance().putInt("configuration_orientation", getResources().getConfiguration().orientation);
  }

  /**
   * Event state 0 stops local playback and shows the DLNA view, state 2 hides it, and any other
   * state is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDLNAEvent(@NonNull DlnaEvent event) {
    if (event.state == 0) {
      views.videoPlayer.stop();
      views.videoPlayer.setDlnaVisibility(true);
    }
    if (event.state == 2) {
      views.videoPlayer.setDlnaVisibility(false);
    }
  }

  /**
   * Unregistering here balances the register call in initView; the WATCH_VIDEO task is finished
   * with the screen.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    views.videoPlayer.destroy();
    TaskHelper.getInstance().finishTask(TaskHelper.TaskType.WATCH_VIDEO);
  }

  /**
   * finished is set even when playUrl is still empty. A resolver callback that arrives afterwards
   * then starts playback with playUrlInternal.
   */
  @Override
  public void onFinished() {
    finished = true;
    // Replay happens only after the URL resolver has stored playUrl. The stop clears the URL, so
    // the same one plays again, from its start.
    if (!TextUtils.isEmpty(playUrl)) {
      views.videoPlayer.stop();
      views.videoPlayer.releasePlayback();
      views.videoPlayer.setPlayUrlDeferred(playUrl);
    }
  }

  /**
   * Plays the new "url" extra directly, without the resolver. videoId and playUrl keep their old
   * values.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    url = intent.getStringExtra("url");
    views.videoPlayer.playUrlInternal(url);
    views.videoPlayer.setVideoName(intent.getStringExtra("name"));
  }

  /**
   * The position saved here is what playVideo reads back through getLastPosition.
   */
  @Override
  protected void onPause() {
    super.onPause();
    views.videoPlayer.pause();
    playrecord.PlayRecordManager.getInstance().saveLastPosition(views.videoPlayer.getPlayer().getCurrentPosition());
  }

  /**
   * The speed goes to both the adapter and the player.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPlayerSpeedSelectedEvent(PlaySpeedChangedEvent event) {
    views.videoPlayer.getPlayerAdapter().applySpeed(event.speed);
    views.videoPlayer.getPlayer().setSpeed(event.speed);
  }

  @Override
  protected void onResume() {
    super.onResume();
    views.videoPlayer.resume();
  }

  /** The sleep timer ran out: closes the app, as the play-detail screen does. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAutoCloseAppEvent(Marker event) {
    Toast.makeText(this, "播放定时关闭...", Toast.LENGTH_LONG).show();
    MainThreadExecutor.getInstance().postDelayed(() -> {
      finishAffinity();
      Process.killProcess(Process.myPid());
    }, 100);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onShowPlayerMenuEvent(ShowPlayerMenuEvent event) {
    switch (event.menuType) {
      case 2:
        PlaySpeedMenuDialog.showDialog(getSupportFragmentManager());
        break;
      case 6:
        SkipHeadTailMenuListDialog.showDialog(getSupportFragmentManager());
        break;
      case 4:
        AutoCloseMenuListDialog.show(getSupportFragmentManager(), null, 0);
        break;
    }
  }


  /**
   * Inner class so its callbacks can read views and set userTouched on the activity. Most
   * controller callbacks return false and do nothing; only back and orientation act.
   */
  public class PlayerListener implements ControllerListener, PlayerStatus.PlayerStatusListener {

    @Override
    public void onProgressTouch(View v, boolean isProgress) {
      //nothing
    }

    @Override
    public boolean onControllerViewClick(View v, boolean isTopView) {
      return false;
    }

    @Override
    public boolean onGestureTurn(View view, int turnAction, float value) {
      return false;
    }

    @Override
    public boolean onPlayClick(View v) {
      return false;
    }

    @Override
    public void onStateChanged(int state) {
      //nothing
    }

    @Override
    public void onCompletion() {
      //nothing
    }

    @Override
    public void onBufferProgress(float progress) {
      //nothing
    }

    @Override
    public boolean onNextClick(View view) {
      return false;
    }

    @Override
    public boolean onEpisodeClick(View view) {
      return false;
    }

    @Override
    public boolean onSpeedClick(View v) {
      return false;
    }

    /**
     * Closes the screen and returns true.
     */
    @Override
    public boolean onBackClick(View view) {
      finish();
      return true;
    }

    @Override
    public boolean onMenuClick(View v) {
      return false;
    }

    @Override
    public boolean onFullScreenClick(View view, boolean fullScreen) {
      return false;
    }

    @Override
    public boolean onShareClick(View v) {
      return false;
    }

    /**
     * Marks the coming configuration change as started by the user; returning false lets the
     * controller go on with its own handling.
     */
    @Override
    public boolean onOrientationClick(View view) {
      userTouched = true;
      return false;
    }

    @Override
    public void onPlayerStatusChanged(int playerState, Object param) {
      // While the DLNA view is showing, the extra view is left as it is. Otherwise it is shown
      // only for player state 4. At the end of the file (state 5) the video plays again.
      if (!views.videoPlayer.isDlnaVisible()) {
        PlayerExtraView.updateVisibility(views.extraView, playerState == PlayerStatus.PAUSED);
      }
      if (playerState == PlayerStatus.COMPLETED) {
        onFinished();
      }
    }

    /**
     * Always reports 0; both position getters ignore the real player.
     */
    @Override
    public int getCurrentPlayPosition() {
      return 0;
    }

    @Override
    public int getCurrentPlayDuration() {
      return 0;
    }
  }

  /**
   * Holds the three layout views, looked up once by id from the given activity.
   */
  static class PlayerViews {

    BaseVideoPlayerView videoPlayer;
    PlayerExtraView extraView;
    FrameLayout rootLayout;

    PlayerViews(@NonNull BaseActivity activity) {
      videoPlayer = activity.findViewById(com.muyue.tool.R.id.detail_player);
      extraView = activity.findViewById(com.muyue.tool.R.id.player_extra_view);
      rootLayout = activity.findViewById(com.muyue.tool.R.id.layout_root);
    }
  }
}
