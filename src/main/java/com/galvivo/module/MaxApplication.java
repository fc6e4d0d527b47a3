/*
 * Sets up the application's process-wide services in stages. In the main process,
 * attachBaseContext initialises the app context, secure config, logging switches, session and ad
 * reporting, and resolves the distribution channel; onCreate then configures crash reporting and
 * the crash screen. onProcessStart starts Aria and runs analytics, P2P ports and lifecycle
 * tracking on a new thread. onAppStart sets up the player, skin, theme and database, then starts
 * another thread that loads plugins, push, stats and the activity monitor. Both threads read state
 * such as GlobalState.channel, which attachBaseContext must already have set. onTerminate releases
 * the player, the P2P plugin and the download handler.
 */
package com.galvivo.module;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.getui.gs.ias.core.GsConfig;
import com.getui.gs.sdk.GsManager;
import com.galvivo.MainTabActivity;
import com.galvivo.SplashActivity;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseApplication;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.engineer.AppLog;
import com.galvivo.engineer.EngineerSettings;
import com.galvivo.module.crash.CrashActivity;
import com.galvivo.module.player.HorizontalPlayerActivity;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.player.kernel.PlayerSupportManager;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.plugin.provider.IPlayerProvider;
import com.galvivo.request.net.data.PageClearCacheConfig;
import com.galvivo.request.utils.CacheCleaner;
import com.galvivo.request.utils.DeviceUtils;
import com.galvivo.request.utils.FeatureFlags;
import com.galvivo.request.utils.KeyResolver;
import com.galvivo.request.utils.SecureConfig;
import com.galvivo.request.utils.StringUtils;
import com.galvivo.user.UserProvider;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

import app.adv.manager.AdvClickHandler;
import app.adv.manager.AdvReporterHolder;

import cast.CastFeature;

import ads.MaxAdsManager;

import app.config.ConfigManager;

import app.log.Logger;

import app.lifecycle.ActivityTracker;

import glide.GlideSetup;

import debug.DebugConfig;

import plugin.PluginManager;

import danmu2.DanmuSettings;

import config.PortConfig;

import app.core.AdEventReporter;
import app.core.AppContext;
import core.DownloadNotifier;
import core.GlideDelegate;
import app.core.GlobalState;
import app.core.PlayCountHelper;
import app.core.SpanConfig;

import util.UrlUtils;

import storage.LocalKeyValueStore;

import layout.PlayerListeners;
import layout.ProcessUtils;
import layout.JsonUtils;

import skin.SkinManager;

import app.skin.SkinViewInflater;

import log.DebugLog;

public class MaxApplication extends BaseApplication implements AdvClickHandler.AdvClickListener {

    private void initAria() {
        Aria.init(this);
    }

    /**
     * Picks a single background colour according to dark mode, registers enter and exit callbacks
     * on the app state monitor, and then registers the download listener; it runs on the
     * background init thread.
     */
    private void initActivityMonitor() {
        PlayerListeners.setBackgroundColors(SpanConfig.isDarkMode()
                ? new int[]{0xFF2A2C33}
                : new int[]{0xFFEBEBEB});
        layout.AppStateMonitor.getInstance().register(this, new layout.AppStateMonitor.Listener() {
            @Override
            public void onEnterApp(Activity activity) {
                DebugLog.log("inout", "----------进入APP:" + activity.getClass().getName() + "----------");
                // Splash and landscape player screens return early, so they get neither the resume
                // ad nor the cache check.
                if (activity instanceof SplashActivity || activity instanceof HorizontalPlayerActivity) {
                    return;
                }
                if (activity instanceof BaseActivity) {
                    MaxAdsManager.getInstance().showAppResumeAd(activity);
                }
                // The remote cache check is made only while the session reports itself active.
                if (session.SessionManager.getInstance().isActive()) {
                    // clears page caches once per remote config version
                    ConfigManager.getInstance().requestCacheConfig(config -> {
                        try {
                            Log.d("GlobalConfig", "config=" + config.getValue());
                            PageClearCacheConfig cacheConfig =
                                    JsonUtils.getInstance().fromJson(config.getValue(), PageClearCacheConfig.class);
                            // Clearing happens only when the parsed config is enabled and its ext
                            // differs from the stored clear_cache_version. The new ext is stored
                            // before clearing, so a change to a new ext clears once and later
                            // calls with the same ext do nothing. Any exception, such as a value
                            // that fails to parse, ends the callback without clearing.
                            if (cacheConfig.isEnabled()) {
                                String cachedConfig = LocalKeyValueStore.getInstance().getString("clear_cache_version", "");
                                if (!cachedConfig.equals(config.getExt())) {
                                    LocalKeyValueStore.getInstance().putString("clear_cache_version", config.getExt());
                                    CacheCleaner.Companion.clear(cacheConfig);
                                }
                            }
                        } catch (Exception ex) {
                        }
                        return 0;
                    });
                }
            }

            @Override
            public void onExitApp(Activity activity) {
                DebugLog.log("inout", "----------退出APP----------");
            }
        });
        registerDownloadCallbacks();
    }

    private void initBaiduStat() {
        com.baidu.mobstat.StatService.setAppKey(StringUtils.decrypt(""));
        com.baidu.mobstat.StatService.setAppChannel(this, "xinghe", true);
    }

    /**
     * Loads the player plugin and passes it two decrypted licence strings before init; if no
     * plugin is available after loading, both steps are skipped.
     */
    private void initPlayerProvider() {
        PluginManager.getInstance().loadPlugin("com.galvivo.player.PlayerProvider");
        IPlayerProvider provider = (IPlayerProvider) PluginManager.getInstance().getPlugin(IPlayerProvider.class);
        if (null != provider) {
            provider.setLicenceInfo(StringUtils.decrypt("vyh9yyq5fisAaaLCfc0M+FrV36L51T7xoi2MXaYIKUCizM4QhiJgO8GX8T0h+AakMpSpIDy15phtQ7QdVUaVr6rOrmD9swNKVogn9831s23="),
                    StringUtils.decrypt("GHojE3B/TxBXUhRp1DA/y6K877EBhRkzuuZrBiZpDS8Cz8trus8GdDpBt80GqAk2"));
            provider.init(this);
        }
    }

    private void initOptionalProviders() {
        // The thunder and cast plugins load only behind their feature switches, while the ad click
        // listener is registered in every case.
        if (FeatureFlags.thunderEnabled) {
            PluginManager.getInstance().loadPlugin("com.galvivo.thunder.ThunderProvider");
        }
        if (CastFeature.enabled) {
            PluginManager.getInstance().loadPlugin("com.galvivo.cast.CastProvider");
            ICastProvider castProvider = (ICastProvider) PluginManager.getInstance().getPlugin(ICastProvider.class);
            // cast port derived from the package name
            int castPort = UrlUtils.encode(AppContext.getContext().getPackageName()).getBytes()[0] % 100 + 9001;

            if (null != castProvider) {
                castProvider.setPort(castPort);
            }
        }
        AdvClickHandler.setListener(this);
    }

    private void initDanmuProvider() {
        PluginManager.getInstance().loadPlugin("com.galvivo.danmu.DanmuManagerProvider");
        // Returns early when the plugin is missing; otherwise the plugin receives a DanmuSettings
        // with a fixed line height, load interval and cache duration.
        IDanmuManagerProvider danmuManagerProvider = (IDanmuManagerProvider) PluginManager.getInstance().getPlugin(IDanmuManagerProvider.class);
        if (null == danmuManagerProvider) return;
        DanmuSettings config = new DanmuSettings();
        config.lineHeight = 13;
        config.loadInterval = 10_000;
        config.cacheDuration = 600_000;
        danmuManagerProvider.setConfig(config);
    }

    private void initPush() {
        // Each push SDK is pre-initialised before its full initialisation, and the Gs channel and
        // debug flag are set before its preInit.
        PushManager.getInstance().preInit(this);
        PushManager.getInstance().initialize(this);
        GsConfig.setInstallChannel("");
        GsConfig.setDebugEnable(false);
        GsManager.getInstance().preInit(this);
        GsManager.getInstance().init(this);
    }

    private void initP2p() {
        // Reads ports from remote config, falling back to the device defaults. Positions 0, 1 and
        // 2 set the server, backup and chat ports, so a two-entry list sets only the server and
        // backup ports and leaves chatPort as it was. Entries past the third are ignored.
        List<Short> defaultPorts = ConfigManager.getInstance().getList("config.p2p.ports", Short.class, DeviceUtils.getDefaultP2pPorts());
        if (!defaultPorts.isEmpty()) {
            if (defaultPorts.size() > 0) {
                PortConfig.serverPort = defaultPorts.get(0);
            }
            if (defaultPorts.size() > 1) {
                PortConfig.backupPort = defaultPorts.get(1);
            }
            if (defaultPorts.size() > 2) {
                PortConfig.chatPort = defaultPorts.get(2);
            }
        }
        // The tracker URL comes from remote config with a default value, and it is set only if the
        // P2P plugin loaded.
        PluginManager.getInstance().loadPlugin("cn.dolit.utils.P2pProvider");
        IP2pProvider p2pProvider = (IP2pProvider) PluginManager.getInstance().getPlugin(IP2pProvider.class);
        if (null != p2pProvider) {
            p2pProvider.setTrackerUrl(ConfigManager.getInstance().getString("config.p2p.tracker", DeviceUtils.defaultTrackerUrl));
        }
    }

    private void initUserToken() {
        // The token is initialised before the provider is registered with the plugin manager.
        UserProvider.getInstance().initToken();
        PluginManager.getInstance().register(UserProvider.getInstance());
    }

    private void initChatProvider() {
        PluginManager.getInstance().loadPlugin("com.galvivo.chat.ChatProvider");
    }

    /**
     * Uses the channel stored in GlobalState.channel by attachBaseContext. Runs only above API
     * 19.
     */
    private void initUmeng() {
        AppLog.d("MaxApp", "initUmeng switch=true");
        GlobalState.flagState = true;
        // On lower API levels only the log line and flagState take effect, and no analytics SDK is
        // initialised.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            AppLog.d("MaxApp", "initUmeng channel=true");
            UMConfigure.setLogEnabled(false);
            MobclickAgent.setCatchUncaughtExceptions(false);
            final String APP_KEY = StringUtils.decrypt("iyWgu8lrlUQHO6Mj2mVzqcq6l4Dn3yqbUoW6mWpENX9=");
            final String APP_SECRET = StringUtils.decrypt("");
            AppLog.d("MaxApp", "initUmeng APP_KEY=" + APP_KEY);
            AppLog.d("MaxApp", "initUmeng APP_SECRET set=" + !TextUtils.isEmpty(APP_SECRET));
            // An empty decrypted secret is passed on as null rather than as an empty string.
            if (!TextUtils.isEmpty(APP_SECRET)) {
                UMConfigure.init(this, APP_KEY, GlobalState.channel, 1, APP_SECRET);
            } else {
                UMConfigure.init(this, APP_KEY, GlobalState.channel, 1, null);
            }
        }
    }

    private void initVideoCache() {
        PluginManager.getInstance().loadPlugin("com.galvivo.videocache.VideoCacheProvider");
    }

    /**
     * Runs on the thread started by onProcessStart. The order is analytics first, then P2P ports,
     * activity tracking, the debug-mode switch and the daily play count reset.
     */
    private void runDeferredInit() {
        initUmeng();
        initP2p();
        registerLifecycleCallbacks();
        AppContext.setDebugMode(false);
        PlayCountHelper.resetDailyCounts();
    }

    /**
     * Runs on the thread started by onAppStart. The log switch is applied before any other step,
     * and the user token is set up before the plugins load.
     */
    private void runBackgroundInit() {
        AppLog.setEnabled(EngineerSettings.getInstance().logEnabled);
        initUserToken();
        initActivityMonitor();
        initBaiduStat();
        initPush();
        initPlayerProvider();
        initDanmuProvider();
        initChatProvider();
        initOptionalProviders();
        initVideoCache();
    }

    /**
     * Forwards every Aria status change to the shared download notifier.
     */
    private static void dispatchDownloadStatus(AriaDownloadHandler.AriaTaskStatus status, DownloadTask task) {
        DownloadNotifier.getInstance().onStatusChanged(status, task);
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        // Player, skin, theme and database setup stay on the calling thread; the rest of the work
        // moves to a new thread.
        playback.PlayerManager.getInstance().init(this);
        SkinManager.getInstance().init(this);
        SkinManager.getInstance().addListener(new SkinViewInflater());
        com.galvivo.module.theme.ThemeManager.getInstance().init(this);
        com.raizlabs.android.dbflow.config.FlowManager.init(this);
        new Thread(this::runBackgroundInit).start();
    }

    @Override
    public boolean isValidKey(@Nullable String key) {
        // Both key methods hand the possibly null key straight to KeyResolver's companion, with no
        // handling of their own.
        return KeyResolver.Companion.isValid(key);
    }

    @Override
    public String resolveValue(@Nullable String key) {
        return KeyResolver.Companion.resolve(key);
    }

    @Override
    public void onAdvClick(AdvItemModel advItem) {
        // Any ad click marks the CLICK_ADV task as finished.
        TaskHelper.getInstance().finishTask(TaskHelper.TaskType.CLICK_ADV);
    }

    @Override
    protected PendingIntent buildMainPendingIntent() {
        Intent intent = new Intent(getApplicationContext(), MainTabActivity.class);
        // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 and later; the
        // intent opens the main tab screen with request code 0 and no extras.
        return PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onProcessStart(String mainProcessName) {
        // Aria is initialised on the calling thread, and the rest of the deferred setup runs on a
        // new thread.
        initAria();
        new Thread(this::runDeferredInit).start();
    }

    @Override
    protected boolean showUpdateDialog(int action, VersionInfoResp version) {
        // Always reports the update as handled after showing the dialog with the application
        // context.
        BirdUpdateDialog.show(getApplicationContext(), action, version);
        return true;
    }

    public void registerDownloadCallbacks() {
        AriaDownloadHandler.getInstance().addListener((status, task) -> MaxApplication.dispatchDownloadStatus(status, task));
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The setup block runs only in the main process, before super.attachBaseContext and so
        // before onCreate; other processes get only the base attachment.
        if (ProcessUtils.isMainProcess(base)) {
            AppContext.init(base);
            SecureConfig.Companion.init("bhDmq5WilhbSL1dAFNhU4Q==",
                    "gX+EqLx5e752PJFpn+4uPofSZ+/5B57ewv/kyrlL6yclSaXHJ6WTm+7HSIJuD8SrLUYSUMLu19r6ytUqQ4f/FmCWoCGsl1+zGaYM5LiUWPBF547QokLTP1ExGn6xmCzrKzwsmx/ppItMP2Ew/DICvA==",
                    "w2S3c1oZjgqfueitHU4/LQ==", "YT7MFs7DrSmwAwmTKbAK47GUyZpcPaaBswKoP9ex7XMCz8trus8GdDpBt80GqAk2",
                    "IZqqsqXdVNmR9N/QzBr3mYxNdgMF8R3xj5y9zlyRPDcUO5k9dxnY3OXSxX1vRvH6mMTeOA7JFlkPA1I+ZlfEzLA5xknBP4AvUs3R4hQ6axvJIUief0sx4TR/3cxHlZdGHUHKX/ISqzuRP97T271Eu10FL6cFzAvxt28Rw5DIZ0si5X3GlPjiI68JwMlSi5f7bs8htWQlzatRhhu7wnclQW5+gMiZmw/ydRaaw5eotXkQdIGiXUY6Y6g60Qapw8Rdq25fIIK4SS6kwJJYk20e83zTLafR9GOAK27EpY74G/Y=",
                    "0wPJp8xOQkrMkzpZ8H1CJw==", "\u661f\u6cb3", "AWSS@E", "11GK2w", "e32144", "AAA112", "LO&hil",
                    "U*Yjgt", "UITB)F",
                    "vdWsx5M1oi58eql4jG5z2Kt5HJoCjHDOUUHDNETfQDcIEMHeY8tE8LCQ/dRpKJqoB3SYQgXHB13qA52CJ2ehiaEUU0b2vSgOxjJTqwMcH4fkhN/F4eJ1cvd9sbYBYPojJmrBjz94NqRex9HRv5WIahGPCXK4WzECmKcYZvC3bvrAOI9psnJfGjhGWBqi29onrXRP4GVsbwapDx26g4SgRlRKHR93hye6iVsH9f+y16juWRxqRRnrcsEfgS3quUneQ4TrmlsqQFKAs6tNZggIbPEJvbQDaCucujPgK6WBzxMPeagblKm5Db8RZ1iji+cokfjkLva4hASrbSzV1TpXvRiTFGC2vChbwt3U/11AsDSNPRtgFw5Fg++cQ6xveiJncxmqLIlZUYy2vTtsZ+AoKQNla1yQ0VrctX933KvdYX/i6xmKw0kUHt8aXf13piwT");
            layout.AppEnv.init(AppContext.getContext());
            DebugConfig.setDebug(false);
            Logger.setEnabled(false);
            GlideSetup.delegate = new GlideDelegate();
            session.SessionManager.getInstance().init();
            AdvReporterHolder.setReporter(new AdEventReporter());
            String useChannelName = ChannelReaderUtil.getChannel(base);
            AppLog.d("MaxApp", "um channel=" + useChannelName);
            // An empty channel read from the package falls back to "10000". The result is stored
            // in both GlobalState and ChannelHolder, where initUmeng and getChannelName read it.
            if (TextUtils.isEmpty(useChannelName)) {
                useChannelName = "10000";
            }
            GlobalState.channel = useChannelName;
            device.ChannelHolder.setChannel(useChannelName);
            GlobalState.fileProviderAuthority = "com.muyue.tool.fileprovider";
            GlobalState.flagState = true;
            GlobalState.versionCode = 1004L;
            AppContext.configured = true;
            PlayerSupportManager.getInstance().init("1#2#3#4#");
        }
        super.attachBaseContext(base);
    }

    @Override
    public String getChannelName() {
        return GlobalState.channel;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts first. The crash handler then shows the custom crash screen even
        // from the background, tracks activities, restarts at the splash screen and uses 2000 ms
        // as the minimum gap between handled crashes.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        CaocConfig.Builder.create().backgroundMode(CaocConfig.BACKGROUND_MODE_SHOW_CUSTOM).enabled(true)
                .trackActivities(true).minTimeBetweenCrashesMs(2000).restartActivity(SplashActivity.class)
                .errorActivity(CrashActivity.class).apply();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the player first, then shuts down the P2P plugin only if it is loaded, and
        // releases the Aria download handler last.
        playback.PlayerManager.getInstance().release();
        IP2pProvider p2pProvider = (IP2pProvider) PluginManager.getInstance().getPlugin(IP2pProvider.class);
        if (null != p2pProvider) {
            p2pProvider.shutdown();
        }
        AriaDownloadHandler.getInstance().release();
    }
}
