/*
 * Runs the launch screen. After a server check it loads the remote config, runs request and key
 * setup in the background and asks for a public key, then starts the ad SDK and shows a startup
 * image and/or a splash ad. A two-count CountDownLatch joins these steps: a successful key request
 * counts once, and the image, ad and failure paths supply more counts. A background wait on the
 * latch, or the ad-start callback once the count reaches zero, calls navigateToMain, which opens
 * the main tab screen only when a session token exists. A main-looper handler carries the config
 * polling, the splash-start message and the ad timeout; navigateToMain and onDestroy empty it and
 * set it to null, so later handler-guarded steps do nothing.
 */
package com.galvivo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.model.proto.ApiResultProto;
import com.galvivo.adv.views.AdvSplashView;
import com.galvivo.adv.views.StartUpImageConfig;
import com.galvivo.base.BaseSplashActivity;
import com.galvivo.engineer.AppLog;
import com.galvivo.engineer.EngineerInfo;
import com.galvivo.module.personal.ServerErrorActivity;
import com.galvivo.request.utils.RequestInitializer;
import com.galvivo.request.utils.KeyManager;
import com.galvivo.request.utils.SettingsHelper;
import com.galvivo.request.utils.ReportLog;
import com.galvivo.views.widgets.ToastUtil;
import com.galvivo.views.widgets.effect_text.EffectTextView;
import com.huijin.ads.enity.AdsResourceEnum;
import com.muyue.tool.R;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

import ads.AdConfig;
import ads.MaxAdsManager;

import app.config.ConfigListener;
import app.config.GlobalConfig;
import app.config.ConfigManager;

import app.log.Logger;

import callback.ResponseCallback;

import session.UserSession;

import startup.AppInitializer;
import startup.PrivacyManager;

import app.core.AppContext;
import core.AdvClickHandler;

import task.CastConnectionManager;

import app.ads.listener.InitListener;
import app.ads.listener.AdEventAdapter;

import ui.StatusBarHelper;

import security.PublicKeyManager;

import server.ServerCheck;

import storage.LocalKeyValueStore;

import network.NetworkHelper;

import app.adv.event.AdvClickEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Gets no result of its own; it waits on several async sources and leaves as soon as enough of
 * them report through initLatch.
 */
public class SplashActivity extends BaseSplashActivity {

    /**
     * Set lazily by onCreate, initAndCheckServer or setupStatusBar, whichever runs first, and
     * cleared in onDestroy; callbacks read the activity through it.
     */
    WeakReference<Activity> activityRef;
    private StatusBarHelper statusBar;

    /**
     * Holds the three views looked up once from the layout, so callbacks don't repeat
     * findViewById.
     */
    static class SplashViews {
        AdvSplashView splashView;
        EffectTextView effectText;
        FrameLayout adContainer;

        SplashViews(Activity activity) {
            splashView = activity.findViewById(R.id.iv_startup_image);
            effectText = activity.findViewById(R.id.effect_text);
            adContainer = activity.findViewById(R.id.fl_ad_container);
        }
    }

    /**
     * Built in initAndCheckServer and set to null in onDestroy, so callbacks that run after
     * destroy can't use it.
     */
    private SplashViews viewHolder;

    /**
     * Created in startLoading; it stays null before then, so every count-down and the background
     * wait check for null first.
     */
    private CountDownLatch initLatch;

    /**
     * splashCheckDone lets msgShowSplash run its body once, isSplashAdLoaded stops a second ad
     * load, and adLoadRetried marks an early ad failure that hands the exit to the image
     * countdown.
     */
    private boolean splashCheckDone;
    private boolean isSplashAdLoaded;
    private boolean adLoadRetried;
    private long adLoadStartTime;
    private Runnable timeoutRunnable;
    /**
     * What codes for the two handler messages: a config poll tick and the start of the splash
     * image/ad.
     */
    private final int msgCheckConfig = 1000;
    private final int msgShowSplash = 1001;
    /**
     * Counts key-request retries; onError allows one retry before it gives up.
     */
    private int keyRequestRetries;
    /**
     * Starts at 1 and each poll raises it; tryCheckConfigExist stops polling once it reaches 12.
     */
    private int configRetryCount = 1;
    private int maxConfigRetries = 12;
    /**
     * Bound to the main looper, so handleMessage and the timeout runnable run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Polling tick: after the count is raised it either gives up with a report and a
                // toast, counting the latch down once, or checks the config again.
                case msgCheckConfig:
                    configRetryCount++;
                    if (configRetryCount > maxConfigRetries) {
                        ReportLog.instance.report("未拉到配置");
                        ToastUtil.getInstance().show("初始化有点问题，请重启再试吧！");
                        if (initLatch != null) {
                            Log.e("SplashActivity", "count down -- 1");
                            initLatch.countDown();
                        }
                    } else {
                        tryCheckConfigExist();
                    }
                    break;
                // Sent both at once by onInitComplete and after 6000 ms by initWhenConfigExist;
                // splashCheckDone makes the first arrival do the work. With neither an image nor
                // an ad, the latch is counted down here so the wait does not hang.
                case msgShowSplash:
                    if (!splashCheckDone) {
                        boolean hasStartUpImage = setupSplashEvents();
                        boolean hasSplashAd = loadSplashAd();
                        if (!hasStartUpImage && !hasSplashAd) {
                            if (initLatch != null) {
                                Log.e("SplashActivity", "count down -- 无启动图片，无闪屏广告");
                                initLatch.countDown();
                            }
                        }
                        splashCheckDone = true;
                    }
                    break;
            }
        }
    };

    /**
     * Returns true only when it starts a load: it needs hasSplashAd to report an ad and no earlier
     * load on this screen.
     */
    private boolean loadSplashAd() {
        if (!hasSplashAd()) {
            Log.e("SplashActivity", "hasSplashAd: " + hasSplashAd());
            return false;
        }

        if (isSplashAdLoaded) {
            Log.e("SplashActivity", "loadAndShowAdIfNeed no need to load with isSplashAdLoaded = true");
            return false;
        }
        // Ad timeout: if no load success cancels it within 10000 ms, onAdLoadTimeout counts the
        // latch down.
        if (handler != null) {
            handler.postDelayed(timeoutRunnable = () -> onAdLoadTimeout(), 10000);
        }
        adLoadStartTime = System.currentTimeMillis();
        AppLog.logInfo("SplashActivity", "开始加载广告");
        // The ad callbacks count the latch down on play start, on show error, on load error and on
        // timeout; a load success only cancels the timeout.
        MaxAdsManager.getInstance().showSplashAd(this, viewHolder.adContainer, new AdEventAdapter() {
            @Override
            public void onAdExposed(AdInfo data, AdsResourceEnum resourceEnum, boolean splash) {
                super.onAdExposed(data, resourceEnum, splash);
                AppLog.logInfo("SplashActivity", "展示广告");
            }

            @Override
            public void onAdLoadSuccess(String tag, AdsResourceEnum resourceEnum) {
                super.onAdLoadSuccess(tag, resourceEnum);
                AppLog.logInfo("SplashActivity", "广告加载成功");
                cancelTimeout();
            }

            // Ad start: after its count-down, if the count reaches zero this callback navigates at
            // once, without waiting for the background thread.
            @Override
            public void onAdPlayStart(AdInfo data, AdsResourceEnum resourceEnum, boolean splash) {
                if (initLatch != null) {
                    Log.e("SplashActivity", "count down -- onAdClosed");
                    initLatch.countDown();
                    if (initLatch.getCount() <= 0) {
                        navigateToMain();
                    }
                }
            }

            @Override
            public void onAdError(WindMillError error, String placementId, AdsResourceEnum resourceEnum,
                                  boolean isFromSplash) {
                if (initLatch != null) {
                    Log.e("SplashActivity", "count down -- onAdPlayError");
                    initLatch.countDown();
                }
            }

            // An early failure with a startup image hands over to the image countdown. Example:
            // error after 3000 ms with an image sets adLoadRetried and shows the countdown, so its
            // finish or skip counts down; error after 7000 ms, or with no image, counts down here.
            @Override
            public void onAdLoadError(WindMillError error, String tag, AdsResourceEnum resourceEnum) {
                long elapsed = System.currentTimeMillis() - adLoadStartTime;
                if (hasStartUpImage() && elapsed < 5000) {
                    adLoadRetried = true;
                    runOnUiThread(() -> showCountDownNow());
                } else {
                    if (initLatch != null) {
                        Log.e("SplashActivity", "count down -- onAdLoadError");
                        initLatch.countDown();
                    }
                }
            }

            // Called through runOnUiThread, since the load-error callback may arrive off the UI
            // thread.
            private void showCountDownNow() {
                viewHolder.splashView.showCountDown(true);
            }
        });
        // Marked only after the load has been started, so a second msgShowSplash pass would not
        // load again.
        isSplashAdLoaded = true;
        return true;
    }

    private void onAdLoadTimeout() {
        Log.e("SplashActivity", "广告加载超时 ... ");
        if (initLatch != null) {
            initLatch.countDown();
        }
    }

    /**
     * Returns false, wiring nothing, when hasStartUpImage finds no usable image config.
     */
    private boolean setupSplashEvents() {
        if (!hasStartUpImage()) return false;

        viewHolder.splashView.setOnSplashEventListener(new AdvSplashView.SplashEventListener() {
            @Override
            public void onCountdownFinished() {
                ReportLog.instance.report("正常进入");
                boolean hasSplash = hasSplashAd();
                // The countdown exits only when there is no splash ad or the ad failed early;
                // otherwise the ad callbacks own the exit.
                if ((!hasSplash || adLoadRetried) && initLatch != null) {
                    Log.e("SplashActivity", "count down -- 4");
                    initLatch.countDown();
                }
            }

            @Override
            public void onSkip() {
                boolean hasSplash = hasSplashAd();
                // Skip follows the same rule as the countdown end, and the skip report is sent
                // only when the skip is acted on.
                if (!hasSplash || adLoadRetried) {
                    ReportLog.instance.report("跳过进入");
                    if (initLatch != null) {
                        Log.e("SplashActivity", "count down -- 跳过");
                        initLatch.countDown();
                    }
                }
            }
        });
        // The view is told whether a splash ad is also in play.
        viewHolder.splashView.loadSplash(hasSplashAd());
        return true;
    }

    /**
     * Keeps polling once a second while the config is empty and configRetryCount is under 12.
     * Example: starting at 1, handler ticks raise it 2, 3 … 12; at 12 the check fails and
     * initWhenConfigExist runs even with an empty config.
     */
    private void tryCheckConfigExist() {
        if (ConfigManager.getInstance().isConfigEmpty() && configRetryCount < maxConfigRetries) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(msgCheckConfig, 1000);
            }
        } else {
            AppLog.logInfo("SplashActivity", "tryCheckConfigExist initWhenConfigExist=");
            initWhenConfigExist();
        }
    }

    /**
     * The wait runs through CastConnectionManager.execute so that initLatch.await does not block
     * the UI thread.
     */
    private void waitForTasksAsync() {
        if (initLatch != null)
            CastConnectionManager.execute(this::awaitAllTasks);
    }

    /**
     * Blocks until the latch reaches zero, then moves back to the UI thread to navigate; an
     * interrupt ends the wait with no navigation.
     */
    private void awaitAllTasks() {
        try {
            Log.e("SplashActivity", "等待所有任务完成");
            initLatch.await();
            Log.e("SplashActivity", "所有任务完成");
            runOnUiThread(this::goToMainAfterWait);
        } catch (InterruptedException ignored) {
        }
    }

    private void goToMainAfterWait() {
        navigateToMain();
    }

    /**
     * Request setup and key loading; any exception is swallowed, so the splash goes on either way.
     */
    private static void initBackgroundServices() {
        try {
            RequestInitializer.instance.init();
            KeyManager.instance.loadKeys();
        } catch (Exception ignored) {
        }
    }

    private void navigateToMain() {
        // The ad callback and the background await may both get here, and back may have closed
        // the splash: only the first call on a live splash goes on.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Pending polls, splash messages and the timeout are removed before the handler is set to
        // null, since cancelTimeout needs a live handler.
        if (handler != null) {
            handler.removeMessages(msgCheckConfig);
            handler.removeMessages(msgShowSplash);
            cancelTimeout();
        }
        if (handler != null)
            handler = null;
        // Without a session token it shows a toast and stays on the splash; with the handler gone,
        // no further polls or splash messages run.
        if (TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            Toast.makeText(getApplicationContext(), "初始化失败，请退出重试！", Toast.LENGTH_SHORT).show();
        } else {
            MainTabActivity.launch(this);
            finish();
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        }
    }

    /**
     * Success counts the latch down once. A failure retries once with the same callback; the
     * second failure only shows a toast on the UI thread and leaves the latch count as it is.
     */
    private void requestPublicKey() {
        PublicKeyManager.getInstance().requestKey(new ResponseCallback<ApiResultProto.ApiResult>() {
            @Override
            public boolean onError(Throwable e) {
                if (keyRequestRetries < 1) {
                    keyRequestRetries++;
                    Log.e("SplashActivity", "二级公钥请求失败，进行第" + keyRequestRetries + "次重试");
                    PublicKeyManager.getInstance().requestKey(this);
                    return true;
                }
                Log.e("SplashActivity", "二级公钥请求重试失败，给与提示");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "初始化失败，请退出重试！", Toast.LENGTH_SHORT).show();
                    }
                });
                return true;
            }

            @Override
            public void onSuccess(ApiResultProto.ApiResult apiResult) {
                Log.e("SplashActivity", "二级公钥请求成功");
                if (initLatch != null) {
                    initLatch.countDown();
                }
            }
        });
    }

    /**
     * Turns logging and privacy consent on before the remote config load starts. Success goes to
     * initWhenConfigExist; failure goes there too if it has not run yet, and otherwise to the
     * polling check.
     */
    private void acquireConfig() {
        EngineerInfo engineerInfo = EngineerInfo.getInstance();
        AppLog.logChannel(engineerInfo.channel);
        Logger.setEnabled(true);
        PrivacyManager.setAgreed(true);

        ConfigManager.getInstance().loadRemoteConfig(new ConfigListener() {
            @Override
            public void onConfigLoaded(@NonNull GlobalConfig config) {
                AppLog.logInfo("SplashActivity", "onAcquireConfigSuccess");
                initWhenConfigExist();
            }

            @Override
            public void onConfigFailed() {
                AppLog.logInfo("SplashActivity", "onAcquireConfigFail isConfigInited=" + isConfigInited);
                if (!isConfigInited) {
                    initWhenConfigExist();
                } else {
                    tryCheckConfigExist();
                }
            }
        });
    }

    /**
     * Reads the ad config's ad unit id; callers use the result to choose between the ad path and
     * the image-only path.
     */
    private boolean hasSplashAd() {
        AdConfig adConfig = MaxAdsManager.getInstance().getAdConfig();
        if (adConfig != null && !TextUtils.isEmpty(adConfig.getAdUnitId())) {

        }
        return false;
    }

    /**
     * An image counts only when its config is enabled, has image info and that info has a
     * non-empty picture URL.
     */
    private boolean hasStartUpImage() {
        StartUpImageConfig startUpImageConfig = ConfigManager.getInstance().getObject("app.config.starupPic",
                StartUpImageConfig.class,
                null);
        return startUpImageConfig != null
                && startUpImageConfig.isEnabled()
                && startUpImageConfig.getImageInfo() != null
                && !TextUtils.isEmpty(startUpImageConfig.getImageInfo().getPicUrl());
    }

    /**
     * Needs both a scheduled runnable and a live handler; after navigateToMain or onDestroy there
     * is nothing left to cancel.
     */
    private void cancelTimeout() {
        if (timeoutRunnable != null && handler != null) handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Two modules are turned off first. Config loading, background setup and the key request then
     * start together, and the latch and its background wait are set up right after.
     */
    private void startLoading() {
        ServerCheck.disableModule("watchTogether");
        ServerCheck.disableModule("pointService");

        acquireConfig();
        CastConnectionManager.execute(SplashActivity::initBackgroundServices);
        PublicKeyManager.getInstance().prepare();
        Log.e("SplashActivity", "开始请求二级公钥");
        CastConnectionManager.execute(this::requestPublicKey);
        // Counted down by the key request and by the splash image/ad flow
        initLatch = new CountDownLatch(2);
        waitForTasksAsync();
    }

    /**
     * Runs once per screen start because of isConfigInited. It copies the ad setting string into
     * local storage, initialises settings and starts the ad SDK.
     */
    private void initWhenConfigExist() {
        if (!isConfigInited) {
            final String adSettingKey = "config.ad.setting";
            final String adSetting = ConfigManager.getInstance().getStringOrDefault(adSettingKey, null);

            AppLog.logInfo("SplashActivity", "initWhenConfigExist indexReward=" + MaxAdsManager.getInstance().getAdConfig().getRewardConfig().indexReward);
            LocalKeyValueStore.getInstance().put(adSettingKey, adSetting);
            SettingsHelper.instance.init();

            MaxAdsManager.getInstance().initSdk(AppContext.getContext(),
                    "iEuV8gENBuzP1O/HPv+UlG8O6QqkJrSIctMwn/erF7WOCTHxd9LOMWICeOThb2nV4nKUM3/lz9Rw0WLL6nTt6Bhx2727sbQFIfkNn+RVQpEmbA+oGHu6E+Kwjs7vFuU9QYIYOXWDFHemUYmMt46PLDSCgw7r+kqA8rYyJULgMrai2cKktLOAHoQ2O4Y+IqKcoHCjRCu2KSLkhZqzkM5Zaq0+miWIgypfiRGCqTO0xbY=",
                    "jt1WMogAXNnRE/C2f/pUHc+YdydPr3H7cVQ+lJ/s9CaOsh0pO/2WfTNGRaoFPcCm4WOSAsaFbUvktqnrgWxSctio7S9I5OKle7vtdb0nCBzcewsbrieHoUJnAuEPjASy0zD+pMzvW57npY5W0kwbCKk0WnzWoQQmtpN+6pLEGtz8tz3kiNQdHpt+D7xxBGRzHyhhHw6tYiETwYBLvuYideyGjQvbbvfg1lkcnPVzGnY=",
                    "GlzfAmdDPDobnmfp5CnPG8lplQhtDE/1egTqWxmokEJD5imtZ6n1IZ/kwF5hPWIBWiP7UguQyWK6h7DRwPzndDH2FxlxR9WWdHi+iFZNEd++qtAZ2c15wULcY538bYgjGwmVDlblvKLkJEXUu74kZZ7ydJznBg6OkDC5sS9pg3JJn/vjEI5Qqb7CE1lH+ZBtaInmNnqvxjJxds11CvlZM9Yj+dS6/fljpLWNjPUVVPeivoKi/pRdf1EDUtmCRjwz/tcTEp51To/cn5OVedN1rrp8D9VQdu1Jc/QitGIm307PsmvgjkZFOP7mj+BcMecdtaCBCW7qKlvvIcO5dV+NkmU8hBQ67ijgcUJUe28bSydtoZ0bazXt7vJpvFxM8DTuZiT8jawX6QfmFJc8G1gSyq6PL9CAKB5ZH90CygSPd/mixJVbADkoCmTbwan43SETm7nhbv2k528Z27IzIvxIC7undLqPnEWNXEVt0v0LTXlC9yufw5W0db9K7E9wc29O7h39w8EkND48VClmIEhy5AYXK/DXKvuUQd7iF4TJdtaIOpT4o+PQUpVwqsYyLG1oey3xWkF3DJOhlTMyBokZnUc/RgMf5SNeYrbmmW5oaqSxuYgAqviyeCkSJUxjv+voHWgV+42yjwE50PRhdPYx3pOBzJitLuGO0hrSgiyVeOALskATtscEhiDpHLJ1fFlfgGXXe/Fgmm42v3fkyecUQ76GEMPvd4519vrhu0n/nkHKvqdul376MBDfdbAGu4Lqih/kOgQ9p1s4CL5ySyjLi2YBkDvR50z268H+loDqROgnoGjcV20zwfjxYAhtn0EO28x3DA1sMMKYguoB1WZDvB89nneva2+6WGXjiYQnoPb8YFMufEMe7jKMvGmfn4lGNGUT+afutinbvPtFfscVJsxb53fNI98NuJgannzXZNl0ZnHaqxTM+mpn8z/JUlaWBJtmxJNXWaBOO+GPglKJwsEGJ4Uq5rFDkOZ7RLOtQFeAULsC2lBJ1KT1WBu5r39l82oeIWkHvMpFau9QrrHgvGKSk/nzygvGpWXhRekL+PJ5QpqKTLi0F0pDWp2qhGza9aoAYRv/gi63E+haOE//kJ0ClB05U1uKOWkUMDIBZ8ECz8trus8GdDpBt80GqAk2",
                    new InitListener() {
                // On success it preloads ad scenes and replaces any queued splash message with an
                // immediate one, so the splash does not wait out the 6000 ms fallback.
                @Override
                public void onInitComplete(boolean success) {
                    AppLog.logInfo("SplashActivity", "广告初始化成功");
                    MaxAdsManager.getInstance().preloadAllScenes(activityRef.get());
                    if (handler != null) {
                        handler.removeMessages(msgShowSplash);
                        handler.sendEmptyMessage(msgShowSplash);
                    }
                }

                // A failed SDK start uses up one latch count, so the exit does not wait on an ad
                // that never comes.
                @Override
                public void onInitFailed() {
                    AppLog.logInfo("SplashActivity", "广告初始化失败");
                    if (initLatch != null) {
                        Log.e("SplashActivity", "count down -- 3");
                        initLatch.countDown();
                    }
                }
            });
            // Set after initSdk returns, not in its callback, so a config callback arriving later
            // does not start the SDK again.
            isConfigInited = true;
            // Fallback: the splash check runs after 6000 ms even if the SDK never answers.
            if (handler != null) {
                handler.sendEmptyMessageDelayed(msgShowSplash, 6000);
            }
        }
    }

    /**
     * Shared by acquireConfig's failure branch and initWhenConfigExist to tell whether the SDK
     * start has run.
     */
    private boolean isConfigInited = false;

    /**
     * Resets the per-start flags, builds the views and status bar and registers for ad click
     * events. A server already marked OK is checked for reachability; otherwise the server check
     * runs async. Every path ends in startLoading or in the server error screen followed by
     * finish.
     */
    @Override
    protected void initAndCheckServer() {
        isSplashAdLoaded = false;
        isConfigInited = false;
        splashCheckDone = false;
        if (activityRef == null)
            activityRef = new WeakReference<>(this);
        viewHolder = new SplashViews(activityRef.get());
        setupStatusBar(activityRef.get());
        EventBus.getDefault().register(this);
        PublicKeyManager.getInstance().initialize();
        if (ServerCheck.getInstance().isServerOk()) {
            if (!(NetworkHelper.isServerReachable(AppContext.getInstance()))) {
                Log.e("SplashActivity", "-------------1");
                ServerErrorActivity.Companion.launch(SplashActivity.this);
                finish();
            } else {
                startLoading();
            }
        } else {
            ServerCheck.getInstance().checkServer(new ServerCheck.Callback() {
                @Override
                public void onServerError() {
                    Log.e("SplashActivity", "---------2222----1");
                    ServerErrorActivity.Companion.launch(SplashActivity.this);
                    finish();
                }

                @Override
                public void onServerOk() {
                    startLoading();
                }
            });
        }
    }

    /**
     * White, light-mode, transparent, immersive bars. From Android P on, the layout extends into
     * the display cutout along the short edges, and the window is full screen.
     */
    @Override
    public void setupStatusBar(Context context) {
        if (activityRef == null)
            activityRef = new WeakReference<>(this);
        statusBar = StatusBarHelper.create(activityRef.get());
        statusBar.setColor(com.kwad.sdk.R.color.white);
        statusBar.setLightMode(true);
        statusBar.setTransparent();
        statusBar.setImmersive();
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            localLayoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(localLayoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * setUserId is called with an empty string before any loading starts.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.getInstance().setUserId("");
        if (activityRef == null)
            activityRef = new WeakReference<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.welcome_activity2;
    }

    /**
     * Unregisters events, releases the server check and ads, and empties the handler of every
     * message and callback, the ad timeout included.
     */
    @Override
    protected void onDestroy() {
        adLoadRetried = false;
        EventBus.getDefault().unregister(this);
        ServerCheck.getInstance().release();
        MaxAdsManager.getInstance().releaseSplashAd();
        MaxAdsManager.getInstance().destroyAds();
        if (statusBar != null) {
            statusBar.release();
            statusBar = null;
        }
        if (activityRef != null)
            activityRef.clear();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (viewHolder.adContainer != null)
            viewHolder.adContainer = null;
        if (viewHolder != null)
            viewHolder = null;
        // The background await is released, so its thread does not wait for ever; the
        // navigation it posts then finds the splash gone.
        if (initLatch != null) {
            while (initLatch.getCount() > 0) {
                initLatch.countDown();
            }
            initLatch = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN; it only arrives while registered, from
     * initAndCheckServer until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(AdvClickEvent event) {
        AdvClickHandler.handleClick(SplashActivity.this, event.url);
    }

    /**
     * Back closes the splash instead of passing the key on; onDestroy then releases the latch.
     * Other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
