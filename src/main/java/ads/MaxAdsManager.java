/*
 * Drives the app's ad placements from a lazily loaded AdConfig: each public show or preload method
 * picks the position id for one scene, passes it through a gate, and hands it to one of the SDK
 * managers for interstitial, reward, splash or native feed ads. Interval strings from the config
 * are converted to milliseconds and stored under scene-derived keys, and request times are stored
 * under matching keys in a second map. The interstitial and reward paths share two pending flags
 * with lockMainTab and unlockMainTab, so the main tabs unlock only when neither kind of
 * full-screen ad is pending. initSdk discards the cached config and rebuilds the intervals before
 * starting the SDK, and showSplashAd reports a load error to its delegate unless initSdk finished.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.galvivo.MainTabActivity;
import com.galvivo.engineer.AppLog;
import com.galvivo.request.utils.StringUtils;
import com.galvivo.request.utils.ReportLog;
import com.galvivo.views.widgets.ToastUtil;
import com.huijin.ads.enity.AdsResourceEnum;
import com.muyue.tool.R;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

import app.equity.EquityCache;

import app.log.Logger;

import app.core.AssetReader;

import log.DebugLog;

import layout.AdSizeHelper;

import app.ads.listener.AdEventListener;

import app.ads.sdk.SdkInitializer;

import app.ads.listener.InitListener;
import app.ads.manager.RewardAdManager;
import app.ads.manager.SplashAdManager;

import util2.AdInfoEncryptor;
import app.ads.listener.AdEventAdapter;
import app.ads.manager.InterstitialAdManager;
import app.ads.manager.NativeFeedAdManager;
import reward.RewardHandler;
import layout.JsonUtils;

public class MaxAdsManager {
    private static MaxAdsManager instance;
    /**
     * Maps "<scene>_show_interval" to milliseconds; filled by saveAllIntervals and read by
     * getAdShowInterval.
     */
    private HashMap<String, Long> intervalValues = new HashMap<>();
    /**
     * Maps "<scene>_last_show_time" to the System.currentTimeMillis value from the most recent
     * request for that scene.
     */
    private HashMap<String, Long> lastShowTimes = new HashMap<>();
    /**
     * Cached result of AdConfig.load; initSdk sets it to null so the next getAdConfig call loads
     * it again.
     */
    private AdConfig config;
    /**
     * Set only after SdkInitializer.initSdk returns without throwing; showSplashAd refuses to run
     * while it is false.
     */
    private boolean sdkInitialized = false;
    /**
     * Cleared when a "preReward" ad is requested and set when that ad's onAdClosed callback fires.
     */
    private boolean preRewardGranted = false;
    private boolean preDownloadRewardGranted = false;
    /**
     * Starts true so unlockMainTab can release the tabs before any interstitial has been
     * requested.
     */
    private boolean interstitialClosed = true;
    /**
     * Counterpart of interstitialClosed for reward ads; both must be true for the tabs to unlock.
     */
    private boolean rewardClosed = true;
    /**
     * Set by the reward listener's onAdClosed and read in onAdPlayStart to decide whether the
     * scene's no-reward handling runs.
     */
    boolean rewardReceived = false;

    private MaxAdsManager() {}

    /**
     * Logs the position id only when isAdEnabled returns true.
     */
    private void logAdPosId(String adPosId) {
        if (isAdEnabled()) {
            Logger.logInfo("MaxAdsManager" , "ad_pos_id = " + adPosId);
        }
    }

    private boolean isAdEnabled() {
        return false;
    }

    /**
     * Reads the key written by saveAdShowLastTime, e.g. "home_interstitial" becomes
     * "home_interstitial_last_show_time"; a missing or non-Long entry yields 0.
     */
    private long getLastShowTime(String key) {
        String name = key + "_last_show_time";
        Object showTimeObject = getLastShowTimes().get(name);
        if (showTimeObject != null && showTimeObject instanceof Long) {
            Logger.logDebug("MaxAdsManager", "getAdShowLastValue key=" + name + ", showTimeObject=" + showTimeObject);
            return (long) showTimeObject;
        } else {
            return 0;
        }
    }

    /**
     * Uses the same suffix as saveAdShowInterval. For a scene saveAllIntervals never stored, the
     * map returns null, and unboxing that null to long throws NullPointerException, which is
     * caught, reported and turned into 0.
     */
    private long getAdShowInterval(String key) {
        key = key + "_show_interval";
        try {
            Object intervalObject = getIntervalValues().get(key);
            return (long) intervalObject;
        } catch (Exception e) {
            ReportLog.instance.reportError("getAdShowIntervalValue", e.getMessage());
            return 0;
        }
    }

    /**
     * Treats the config value as whole seconds: "30" gives 30000, " 15 " is trimmed to give 15000,
     * while null, "" or "abc" give 0, the last after logging the parse error.
     */
    private long parseIntervalMillis(String interval) {
        if (!TextUtils.isEmpty(interval)) {
            interval = interval.trim();
            try {
                return Long.parseLong(interval) * 1000;
            } catch (NumberFormatException e) {
                Logger.logError("MaxAdsManager","getIntervalTime:" + e.getMessage());
            }
        }
        return 0;
    }

    /**
     * Lazy singleton; creation happens inside a lock on the class so concurrent first calls get
     * the same instance.
     */
    public static MaxAdsManager getInstance() {
        synchronized (MaxAdsManager.class) {
            if (instance == null) {
                instance = new MaxAdsManager();
            }
        }
        return instance;
    }

    /**
     * Returns the raw map, so callers can read and write it directly; it is recreated empty if it
     * was ever set to null.
     */
    public HashMap getLastShowTimes() {
        if (lastShowTimes == null) {
            lastShowTimes = new HashMap<>();
        }
        return lastShowTimes;
    }

    public HashMap getIntervalValues() {
        if (intervalValues == null) {
            intervalValues = new HashMap<>();
        }
        return intervalValues;
    }

    /**
     * Loads the config once and logs each section as JSON; later calls return the cached object
     * until initSdk clears it.
     */
    public AdConfig getAdConfig() {
        if (config == null) {
            config = AdConfig.load();
            DebugLog.info("MaxAdsManager", "mRemoteAdConfig=" + JsonUtils.getInstance().toJson(config));
            DebugLog.info("MaxAdsManager", "appId=" + JsonUtils.getInstance().toJson(config.appId));
            DebugLog.info("MaxAdsManager", "getInfoFlow=" + JsonUtils.getInstance().toJson(config.getInfoFlow()));
            DebugLog.info("MaxAdsManager", "getInterstitial=" + JsonUtils.getInstance().toJson(config.getInterstitial()));
            DebugLog.info("MaxAdsManager", "getReward=" + JsonUtils.getInstance().toJson(config.getReward()));
            DebugLog.info("MaxAdsManager", "getSplashId=" + JsonUtils.getInstance().toJson(config.getSplashId()));
        }
        return config;
    }

    public void initSdk(Context context, String appId, String sceneId, String securityKey, final InitListener listener) {
        // Clearing first forces saveAllIntervals and the appId lookup below to use a freshly
        // loaded config rather than a stale cached one.
        config = null; // 有可能之前是缓存的，全部失效
        saveAllIntervals();
        // The appId from the config wins; the argument is used only when the config has none, and
        // with neither the method returns before the SDK is touched and sdkInitialized stays
        // false.
        String mAppId = getAdConfig().getAppId();
        if (TextUtils.isEmpty(mAppId)) {
            mAppId = StringUtils.normalize(appId);
        }
        if (TextUtils.isEmpty(mAppId)) {
            return;
        }
        sceneId = StringUtils.normalize(sceneId);
        securityKey = StringUtils.normalize(securityKey);

        // The key must be set before encryptAdInfo is called for the log line below, since the
        // encrypted form depends on it.
        AdInfoEncryptor.setPrivateKey(securityKey);
        Logger.logDebug("MaxAdsManager", "appId：" + mAppId);
        Logger.logDebug("MaxAdsManager", "appIdReal：" + AdInfoEncryptor.encryptAdInfo(mAppId));
        try {
            // The "site_config" asset and the channel read from the APK are passed to the SDK
            // along with the app and scene ids; any exception here is logged and leaves
            // sdkInitialized false.
            String siteConfig = AssetReader.readAsset(context, "site_config");

            util2.Logger.enable();
            SdkInitializer.initSdk(context, listener, securityKey, siteConfig, mAppId, ChannelReaderUtil.getChannel(context), sceneId);
        } catch (Exception e) {
            Log.e("MaxAdsManager", "initSdk failed", e);
            return;
        }

        sdkInitialized = true;
    }

    /**
     * Like the other interstitial show methods, this passes the gate, reads one id from the
     * interstitial section, and hands it to loadOrShowInterstitial under a scene key that also
     * names its interval entry.
     */
    public void showAppResumeAd(Activity activity) {

        if (!isAdAllowed()) {
            return;
        }

        String adPosId = getAdConfig().getInterstitial().applicationResumeInterstitialAd;
        if (!TextUtils.isEmpty(adPosId)) {
            loadOrShowInterstitial(activity, adPosId, "application_resume_interstitial");
            logAdPosId(adPosId);
        } else {
            Logger.logError("MaxAdsManager", "loadOrShowAdWithAppResumeScene application_resume_interstitial is null");
        }
    }

    /**
     * Returns true once the reward request has been handed off, not when a reward is earned; false
     * means the gate failed or the id is empty.
     */
    public boolean showHomeRewardAd(Activity activity) {

        if (!isAdAllowed()) {
            return false;
        }

        String indexRewardAdId = getAdConfig().getReward().indexReward;
        if (!TextUtils.isEmpty(indexRewardAdId)) {
            loadOrShowRewardAd(activity, indexRewardAdId, "indexReward");
            Logger.logDebug("MaxAdsManager", "loadOrShowAdWithHomeScene indexReward");
            logAdPosId(indexRewardAdId);
            return true;
        } else {
            Logger.logError("MaxAdsManager", "loadOrShowAdWithHomeScene indexReward is null");
        }
        return false;
    }

    /**
     * The scene key "download_page_interstitial" must match the key in saveAllIntervals so its
     * interval and last-show entries line up.
     */
    public boolean showDownloadPageInterstitial(Activity activity) {

        if (!isAdAllowed()) {
            return false;
        }

        String adPlatformDownLoadListPage = getAdConfig().getInterstitial().downloadPageInterstitialAd;
        if (!TextUtils.isEmpty(adPlatformDownLoadListPage)) {
            loadOrShowInterstitial(activity, adPlatformDownLoadListPage, "download_page_interstitial");
            logAdPosId(adPlatformDownLoadListPage);
            return true;
        } else {
            Logger.logError("MaxAdsManager", "loadOrShowAdWithDownloadPageScene download_page_interstitial is null");
        }
        return false;
    }

    public boolean showColdLaunchInterstitial(Activity activity) {

        if (!isAdAllowed()) {
            return false;
        }

        String adPlatFormColdOpenAnimation = getAdConfig().getInterstitial().launchComplete;
        if (!TextUtils.isEmpty(adPlatFormColdOpenAnimation)) {
            loadOrShowInterstitial(activity, adPlatFormColdOpenAnimation, "launch_complete_interstitial");
            Logger.logError("MaxAdsManager", "loadOrShowAdWithColdLauchScene launch_complete_interstitial:"+adPlatFormColdOpenAnimation);
            logAdPosId(adPlatFormColdOpenAnimation);
            return true;
        } else {
            Logger.logError("MaxAdsManager", "loadOrShowAdWithColdLauchScene launch_complete_interstitial is null");
        }
        return false;
    }

    /**
     * Skips isAdAllowed and relies only on the position gate with isPreLoadCanShow true; the toast
     * tells the user the ad must be watched before the download proceeds.
     */
    public boolean showDownloadRewardAd(Activity activity) {

        String preDownLoadingAdPlatformId = getAdConfig().getReward().downloadReward;
        if (!TextUtils.isEmpty(preDownLoadingAdPlatformId)) {
            // showRewardAd repeats this gate with the same arguments, because it passes true for
            // the "preDownloadReward" scene.
            if (!isAdPosAllowed("preDownloadReward", true)) {
                return false;
            }
            ToastUtil.getInstance().show("需看完广告才能下载哦");
            loadOrShowRewardAd(activity, preDownLoadingAdPlatformId, "preDownloadReward");
            Logger.logDebug("MaxAdsManager", "loadOrShowAdWithDownloadScene preDownloadReward");
            logAdPosId(preDownLoadingAdPlatformId);
            return true;
        } else {
            Logger.logError("MaxAdsManager", "loadOrShowAdWithDownloadScene preDownloadReward is null");
        }
        return false;
    }

    public boolean showHomeInterstitial(Activity activity) {

        if (!isAdAllowed()) {
            return false;
        }

        String adPlatformHomeImagePop = getAdConfig().getInterstitial().homeInterstitial;
        Logger.logDebug("MaxAdsManager", "loadOrShowAdWithHomeScene " + adPlatformHomeImagePop);
        if (!TextUtils.isEmpty(adPlatformHomeImagePop)) {
            loadOrShowInterstitial(activity, adPlatformHomeImagePop, "home_interstitial");
            Logger.logError("MaxAdsManager", "loadOrShowAdWithHomeScene home_interstitial: "+adPlatformHomeImagePop);
            logAdPosId(adPlatformHomeImagePop);
            return true;
        } else {
            Logger.logError("MaxAdsManager", "loadOrShowAdWithHomeScene home_interstitial is null");
        }
        return false;
    }

    public void showHistoryInterstitial(Activity activity) {

        if (!isAdAllowed()) {
            return;
        }

        String adPlatFormHistoryImagePop = getAdConfig().getInterstitial().historyInterstitial;
        if (!TextUtils.isEmpty(adPlatFormHistoryImagePop)) {
            loadOrShowInterstitial(activity, adPlatFormHistoryImagePop, "history_page_interstitial");
            logAdPosId(adPlatFormHistoryImagePop);
        } else {
            Logger.logError("MaxAdsManager", "loadOrShowAdWithHistoryScene history_page_interstitial is null");
        }
    }

    public void showMyPageFeedAd(Activity activity, ViewGroup container) {
        loadOrShowFeedAd(activity, container, getAdConfig().getInfoFlow().myPage, "myPage");
    }

    public void showMyPageInterstitial(Activity activity) {

        if (!isAdAllowed()) {
            return;
        }

        String adPlatFormMeImagePop = getAdConfig().getInterstitial().myPageInterstitial;
        if (!TextUtils.isEmpty(adPlatFormMeImagePop)) {
            loadOrShowInterstitial(activity, adPlatFormMeImagePop, "my_page_interstitial");
            logAdPosId(adPlatFormMeImagePop);
        } else {
            Logger.logError("MaxAdsManager", "loadOrShowAdWithMeScene my_page_interstitial is null");
        }
    }

    public void showDownloadPageFeedAd(Activity activity, ViewGroup container) {
        loadOrShowFeedAd(activity, container,
                getAdConfig().getInfoFlow().downloadPage, "downloadPage");
    }

    /**
     * Points rewards bypass both gates, because isPointsReward is true in showRewardAd.
     */
    public boolean showPointsRewardAd(Activity activity, AdEventAdapter delegate) {
        String savePoint = getAdConfig().getReward().pointsReward;
        Logger.logDebug("MaxAdsManager", "loadOrShowAdWithPointsCenterScene ad_pos_id：" + savePoint);
        Logger.logDebug("MaxAdsManager", "loadOrShowAdWithPointsCenterScene real ad_pos_id：" + AdInfoEncryptor.encryptAdInfo(savePoint));
        if (!TextUtils.isEmpty(savePoint)) {
            showRewardAd(activity, savePoint, "pointsReward", true);
            // Called after showRewardAd has installed its own listener, so the caller's delegate
            // is the last one given to RewardAdManager; moving this line changes which delegate is
            // set last.
            RewardAdManager.getInstance().setDelegate(delegate);
            Logger.logDebug("MaxAdsManager", "loadOrShowAdWithDownloadScene pointsReward");
            logAdPosId(savePoint);
            return true;
        } else {
            Logger.logError("MaxAdsManager", "loadOrShowAdWithDownloadScene pointsReward is null");
        }
        return false;
    }

    public void showPlayPageFeedAd(Activity activity, ViewGroup container) {
        loadOrShowFeedAd(activity, container, getAdConfig().getInfoFlow().playPage, "playPage");
    }

    public void showPlaybackInterstitial(Activity activity) {

        if (!isAdAllowed()) {
            return;
        }
        String adPlatFormPlayDetailImagPop = getAdConfig().getInterstitial().playbackInterstitial;
        if (!TextUtils.isEmpty(adPlatFormPlayDetailImagPop)) {
            loadOrShowInterstitial(activity, adPlatFormPlayDetailImagPop, "playback_page_interstitial");
        } else {
            Logger.logError("MaxAdsManager", "loadOrShowAdWithPlayDetailScene playback_page_interstitial is null");
        }
    }

    /**
     * Defaults to the vertical pause interstitial and switches to the landscape id and scene key
     * when isHorizontal is true.
     */
    public void showPlayPauseAd(Activity activity, boolean isHorizontal) {

        if (!isAdAllowed()) {
            return;
        }

        try {
            String adPlatFormPlayDetailPauseImagePop = getAdConfig().getInterstitial().playbackPauseVerticalInterstitialAd;
            String adPlayInterstitial = "playback_pause_vertical_interstitial";
            if (isHorizontal) {
                // 横屏
                adPlatFormPlayDetailPauseImagePop = getAdConfig().getInterstitial().playerPauseLandscapeInterstitialAd;
                adPlayInterstitial = "player_pause_landscape_interstitial";
            }
            if (!TextUtils.isEmpty(adPlatFormPlayDetailPauseImagePop)) {
                // This gate is keyed by scene; on the vertical path loadOrShowInterstitial applies
                // the same gate a second time.
                if (!isAdPosAllowed(adPlayInterstitial, false)) {
                    return;
                }
                if (isHorizontal) {
                    // The landscape ad uses the second interstitial instance and does not touch
                    // the tab lock or interstitialClosed, so it never holds the tabs locked.
                    InterstitialAdManager.getSecondInstance().loadAndShowAd(activity, adPlatFormPlayDetailPauseImagePop);
                    // The delegate is set after the request starts; when playback starts it
                    // preloads the next landscape ad into that same second instance so the next
                    // pause can use it.
                    InterstitialAdManager.getSecondInstance().setDelegate(new AdEventAdapter() {
                        @Override
                        public void onAdPlayStart(AdInfo adInfo, AdsResourceEnum typeEnum, boolean isWindMill) {
                            super.onAdPlayStart(adInfo, typeEnum, isWindMill);
                            // 预加载
                            MaxAdsManager.getInstance().preloadPlayPauseAd(activity, true);
                        }
                    });
                    if (!TextUtils.isEmpty(adPlayInterstitial)) {
                        // The landscape path records its own show time, because it does not go
                        // through loadOrShowInterstitial.
                        saveAdShowLastTime(adPlayInterstitial);
                    }
                } else {
                    loadOrShowInterstitial(activity, adPlatFormPlayDetailPauseImagePop, adPlayInterstitial);
                    logAdPosId(adPlatFormPlayDetailPauseImagePop);
                }
                Logger.logDebug("MaxAdsManager", "loadOrShowAdWithPlayPauseScene ");
            } else {
                Logger.logError("MaxAdsManager", "loadOrShowAdWithPlayPauseScene play_pause_interstitial is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showRankingsInterstitial(Activity activity) {

        if (!isAdAllowed()) {
            return;
        }

        String adPlatFormRankPop = getAdConfig().getInterstitial().rankingsInterstitial;
        if (!TextUtils.isEmpty(adPlatFormRankPop)) {
            loadOrShowInterstitial(activity, adPlatFormRankPop,
                    "rankings_interstitial");
            logAdPosId(adPlatFormRankPop);
        } else {
            Logger.logError("MaxAdsManager", "loadOrShowAdWithRankScene rankings_interstitial is null");
        }
    }

    public void showRoomInterstitial(Activity activity) {

        if (!isAdAllowed()) {
            return;
        }

        String adPlatFormRoomPop = getAdConfig().getInterstitial().roomInterstitial;
        if (!TextUtils.isEmpty(adPlatFormRoomPop)) {
            loadOrShowInterstitial(activity, adPlatFormRoomPop, "room_interstitial");
            logAdPosId(adPlatFormRoomPop);
        } else {
            Logger.logError("MaxAdsManager", "loadOrShowAdWithRoomScene room_interstitial is null");
        }
    }

    public void showSearchResultFeedAd(Activity activity, ViewGroup container) {
        loadOrShowFeedAd(activity, container, getAdConfig().getInfoFlow().searchResultPage, "searchResultPage");
    }

    public void showSearchFeedAd(Activity activity, ViewGroup container) {
        loadOrShowFeedAd(activity, container, getAdConfig().getInfoFlow().searchPage, "searchPage");
    }

    public void showSearchInterstitial(Activity activity) {
        if (!isAdAllowed()) {
            return;
        }
        String adSearchPop = getAdConfig().getInterstitial().searchPageInterstitial;
        if (!TextUtils.isEmpty(adSearchPop)) {
            loadOrShowInterstitial(activity, adSearchPop, "search_page_interstitial");
            logAdPosId(adSearchPop);
        } else {
            Logger.logError("MaxAdsManager", "loadOrShowAdWithSearchScene launch_complete_interstitial is null");
        }
    }

    /**
     * Every early exit calls onAdLoadError(null, "", null) so a caller waiting on the splash
     * result can continue; that covers an SDK that is not initialized, a failed gate and an empty
     * splash id.
     */
    public void showSplashAd(Activity activity, ViewGroup container, AdEventAdapter delegate) {

        if (!sdkInitialized) {
            if (delegate != null) {
                delegate.onAdLoadError(null, "", null);
            }
            return;
        }

        if (!isAdAllowed()) {
            if (delegate != null) {
                delegate.onAdLoadError(null, "", null);
            }
            return;
        }

        String splashId = getAdConfig().getSplashId();
        if (TextUtils.isEmpty(splashId)) {
            Logger.logError("MaxAdsManager", "loadOrShowAdWithSplashScene splashId is null");
            if (delegate != null) {
                delegate.onAdLoadError(null, "", null);
            }
        } else {
            Logger.logError("MaxAdsManager", "loadOrShowAdWithSplashScene splashId： " + splashId);
            // The delegate is attached after loadAndShowAd is called, matching the order used on
            // the other SDK managers here.
            SplashAdManager.getInstance().loadAndShowAd(activity, container, splashId);
            SplashAdManager.getInstance().setDelegate(delegate);
        }
    }

    /**
     * The "preReward" scene drives special handling in showRewardAd: if the ad starts playing with
     * no reward received, the activity is finished and RewardHandler.handlePreReward runs.
     */
    public void showPreRewardAd(Activity activity) {

        if (!isAdAllowed()) {
            return;
        }

        String adPlatFormPlayDetailReward = getAdConfig().getReward().preReward;
        if (!TextUtils.isEmpty(adPlatFormPlayDetailReward)) {
            loadOrShowRewardAd(activity, adPlatFormPlayDetailReward, "preReward");
            Logger.logDebug("MaxAdsManager", "loadOrShowAdWithPlayDetailScene preReward");
        } else {
            Logger.logError("MaxAdsManager", "loadOrShowAdWithPlayDetailScene preReward is null");
        }
    }

    public void showHistoryFeedAd(Activity activity, ViewGroup container) {
        loadOrShowFeedAd(activity, container,
                getAdConfig().getInfoFlow().historyPage, "historyPage");
    }

    private boolean isAdAllowed() {
        if (EquityCache.getInstance().hasPermission()) {
            Logger.logDebug("MaxAdsManager", "current user has no ad rights, pass ad");
            return false;
        }
        return false;
    }

    /**
     * Used by every feed show method; scene is used only in log text.
     */
    private void loadOrShowFeedAd(Activity activity, ViewGroup container,
                                  String adPosId, String scene) {

        // A null container or empty id ends the request before the size lookup and the position
        // gate.
        if (TextUtils.isEmpty(adPosId) || container == null) {
            Logger.logError("MaxAdsManager", "loadOrShowAd " + scene + " is null");
            return;
        }
        // 将DP转换为PX
        int width = AdSizeHelper.getAdWidth();
        // getDimension returns the resource in pixels as a float, and the cast drops the fraction,
        // e.g. 180.75 becomes 180.
        int height = (int) activity.getResources().getDimension(R.dimen.ad_feed_container_height);
        // Unlike the interstitial and reward paths, the feed gate is keyed by the position id, not
        // by a scene name.
        if (!isAdPosAllowed(adPosId, true)) {
            return;
        }
        NativeFeedAdManager.getInstance().loadAndShowAd(activity, container, width, height, adPosId);
        // The feed listener only writes debug logs; it changes no state here.
        NativeFeedAdManager.getInstance().setDelegate(new AdEventListener() {
            @Override
            public void onAdClicked(AdInfo adInfo, AdsResourceEnum adsResourceEnum, boolean b) {
                AppLog.debug("MaxAdsManager", "信息流展示=onAdClicked"); // 信息流广告
            }

            @Override
            public void onAdError(WindMillError windMillError, String s, AdsResourceEnum adsResourceEnum, boolean b) {
                AppLog.debug("MaxAdsManager", "信息流展示=onAdPlayError");
            }

            @Override
            public void onAdClosed(AdInfo adInfo, AdsResourceEnum adsResourceEnum, boolean b) {
                AppLog.debug("MaxAdsManager", "信息流展示=onAdRewarded");
            }

            @Override
            public void onAdExposed(AdInfo adInfo, AdsResourceEnum adsResourceEnum, boolean b) {
                AppLog.debug("MaxAdsManager", "信息流展示=onAdShowSuccess");
            }

            @Override
            public void onAdPlayStart(AdInfo adInfo, AdsResourceEnum adsResourceEnum, boolean b) {
                AppLog.debug("MaxAdsManager", "信息流展示=onAdClosed");
            }

            @Override
            public void onAdRenderSuccess(AdInfo adInfo, AdsResourceEnum adsResourceEnum) {
                AppLog.debug("MaxAdsManager", "信息流展示=onAdRenderSuccess");
            }

            @Override
            public void onAdLoadSuccess(String s, AdsResourceEnum adsResourceEnum) {
                AppLog.debug("MaxAdsManager", "信息流展示=onAdLoadSuccess");
            }

            @Override
            public void onAdLoadError(WindMillError windMillError, String s, AdsResourceEnum adsResourceEnum) {
                AppLog.debug("MaxAdsManager", "信息流展示=onAdLoadError");
            }

            @Override
            public void onAdShow(AdInfo adInfo, AdsResourceEnum adsResourceEnum, boolean b) {
                AppLog.debug("MaxAdsManager", "信息流展示=onAdPlayStart");
            }

            @Override
            public void onAdPlayEnd(AdInfo adInfo, AdsResourceEnum adsResourceEnum, boolean b) {
                AppLog.debug("MaxAdsManager", "信息流展示=onAdPlayEnd");
            }
        });
        Logger.logDebug("MaxAdsManager", "loadOrShowAd " + scene);
    }

    private boolean isAdPosAllowed(String adPos, boolean isPreLoadCanShow) {
        return false;
    }

    /**
     * Marks an interstitial as pending and locks the tabs before loading. Only onAdPlayStart,
     * onAdError or onAdLoadError clear the pending state, so a request that gets none keeps the
     * tabs locked.
     */
    private void loadOrShowInterstitial(Activity activity, String adPosId, String scene) {
        // The gate is keyed by scene, which matches the keys saveAllIntervals stores.
        if (!isAdPosAllowed(scene, false)) {
            return;
        }

        // Must be cleared before lockMainTab so that a reward ad finishing in between cannot
        // unlock the tabs while this interstitial is pending.
        interstitialClosed = false;
        lockMainTab(activity);
        // The delegate is set before the load so that callbacks from this request reach the
        // listener that clears the pending state.
        InterstitialAdManager.getInstance().setDelegate(new AdEventListener() {
            @Override
            public void onAdClicked(AdInfo adInfo, AdsResourceEnum adsResourceEnum, boolean b) {

            }

            @Override
            public void onAdError(WindMillError windMillError, String s, AdsResourceEnum adsResourceEnum, boolean b) {
                interstitialClosed = true;
                unlockMainTab(activity);
            }

            @Override
            public void onAdClosed(AdInfo adInfo, AdsResourceEnum adsResourceEnum, boolean b) {

            }

            @Override
            public void onAdExposed(AdInfo adInfo, AdsResourceEnum adsResourceEnum, boolean b) {

            }

            @Override
            public void onAdPlayStart(AdInfo adInfo, AdsResourceEnum adsResourceEnum, boolean b) {
                interstitialClosed = true;
                unlockMainTab(activity);
            }

            @Override
            public void onAdRenderSuccess(AdInfo adInfo, AdsResourceEnum adsResourceEnum) {

            }

            @Override
            public void onAdLoadSuccess(String s, AdsResourceEnum adsResourceEnum) {

            }

            @Override
            public void onAdLoadError(WindMillError windMillError, String s, AdsResourceEnum adsResourceEnum) {
                interstitialClosed = true;
                unlockMainTab(activity);
            }

            @Override
            public void onAdShow(AdInfo adInfo, AdsResourceEnum adsResourceEnum, boolean b) {

            }

            @Override
            public void onAdPlayEnd(AdInfo adInfo, AdsResourceEnum adsResourceEnum, boolean b) {

            }
        });
        // Preload and then load-and-show on the same primary instance; the preload may let
        // loadAndShowAd reuse a cached ad.
        InterstitialAdManager.getInstance().preloadAd(activity, adPosId);
        InterstitialAdManager.getInstance().loadAndShowAd(activity, adPosId);

        Logger.logDebug("MaxAdsManager", "loadAndShowIntersititialAd " + scene);
        // The time is recorded when the request is made, not when the ad displays, so a request
        // that fails to load still counts.
        if (!TextUtils.isEmpty(scene)) {
            saveAdShowLastTime(scene);
        }
    }

    /**
     * Non-points reward path; passing false means the position gate applies.
     */
    private void loadOrShowRewardAd(Activity activity, String unitId, String scene) {
        showRewardAd(activity, unitId, scene, false);
    }

    private void showRewardAd(final Activity activity, String unitId, final String scene, boolean isPointsReward) {
        // isPreLoadCanShow is true only for "preDownloadReward"; points rewards skip the gate
        // entirely.
        if (!isPointsReward && !isAdPosAllowed(scene, TextUtils.equals(scene, "preDownloadReward"))) {
            return;
        }
        // Resets the shared reward state before locking, so the listener below starts with no
        // reward received and the tabs stay locked until the ad settles.
        rewardReceived = false;
        rewardClosed = false;
        if (TextUtils.equals(scene, "preReward")) {
            preRewardGranted = false;
        }
        if (TextUtils.equals(scene, "preDownloadReward")) {
            preDownloadRewardGranted = false;
        }
        lockMainTab(activity);
        RewardAdManager.getInstance().setDelegate(new AdEventListener() {

            @Override
            public void onAdClicked(AdInfo adInfo, AdsResourceEnum adsResourceEnum, boolean b) {
                AppLog.debug("MaxAdsManager", "激励广告 onAdClicked");
            }

            @Override
            public void onAdError(WindMillError windMillError, String s, AdsResourceEnum adsResourceEnum, boolean b) {
                AppLog.debug("MaxAdsManager", "激励广告 onAdPlayError");
            }

            @Override
            public void onAdExposed(AdInfo adInfo, AdsResourceEnum adsResourceEnum, boolean b) {
                AppLog.debug("MaxAdsManager", "激励广告 onAdShowSuccess");
            }

            // Clears the pending flag and tries to unlock; the scene-specific handling below runs
            // only if onAdClosed has not already set rewardReceived, so it depends on the order in
            // which the SDK sends these callbacks.
            @Override
            public void onAdPlayStart(AdInfo adInfo, AdsResourceEnum adsResourceEnum, boolean b) {
                AppLog.debug("MaxAdsManager", "激励广告 onAdClosed isReceiveReward=" + rewardReceived);
                rewardClosed = true;
                unlockMainTab(activity);
                if (rewardReceived) {
                    return;
                }
                if (TextUtils.equals(scene, "indexReward")) {
                    RewardHandler.handleIndexReward();
                } else if (TextUtils.equals(scene, "preReward")) {
                    // The activity is finished before handlePreReward receives it.
                    activity.finish();
                    RewardHandler.handlePreReward(activity);
                }
            }

            @Override
            public void onAdClosed(AdInfo adInfo, AdsResourceEnum adsResourceEnum, boolean b) {
                rewardReceived = true;
                if (TextUtils.equals(scene, "preReward")) {
                    preRewardGranted = true;
                }
                if (TextUtils.equals(scene, "preDownloadReward")) {
                    preDownloadRewardGranted = true;
                }
            }

            @Override
            public void onAdRenderSuccess(AdInfo adInfo, AdsResourceEnum adsResourceEnum) {
                AppLog.debug("MaxAdsManager", "激励广告 onAdRenderSuccess");
            }

            @Override
            public void onAdLoadSuccess(String s, AdsResourceEnum adsResourceEnum) {
                AppLog.debug("MaxAdsManager", "激励广告 onAdLoadSuccess");
            }

            // Only this callback and onAdPlayStart clear rewardClosed; onAdError just logs, so an
            // error without one of these keeps the tabs locked.
            @Override
            public void onAdLoadError(WindMillError windMillError, String s, AdsResourceEnum adsResourceEnum) {
                rewardClosed = true;
                unlockMainTab(activity);
                AppLog.debug("MaxAdsManager", "激励广告 onAdLoadError");
            }

            @Override
            public void onAdShow(AdInfo adInfo, AdsResourceEnum adsResourceEnum, boolean b) {
                AppLog.debug("MaxAdsManager", "激励广告 onAdPlayStart");
            }

            @Override
            public void onAdPlayEnd(AdInfo adInfo, AdsResourceEnum adsResourceEnum, boolean b) {
                AppLog.debug("MaxAdsManager", "激励广告 onAdPlayEnd");
            }
        });
        RewardAdManager.getInstance().loadAndShowAd(activity, unitId);
        // Like the interstitial path, the show time is stored at request time.
        if (!TextUtils.isEmpty(scene)) {
            saveAdShowLastTime(scene);
        }
    }

    /**
     * Stores one entry per scene, so a repeat request replaces the older timestamp.
     */
    private void saveAdShowLastTime(String key) {
        key = key + "_last_show_time";
        long showTime = System.currentTimeMillis();
        getLastShowTimes().put(key, showTime);
        Logger.logDebug("MaxAdsManager", "saveAdShowLastValue key=" + key + ", value=" + showTime);
    }

    /**
     * Stores intervals for fourteen scene keys: four reward scenes and ten interstitial scenes.
     * "launch_complete_interstitial" and "room_interstitial" get no entry, so getAdShowInterval
     * falls back to 0 for them.
     */
    private void saveAllIntervals() {
        saveAdShowInterval("indexReward", getAdConfig().getReward().indexRewardInterval);
        saveAdShowInterval("preReward", getAdConfig().getReward().preRewardInterval);
        saveAdShowInterval("preDownloadReward", getAdConfig().getReward().preDownloadRewardInterval);
        saveAdShowInterval("pointsReward", getAdConfig().getReward().pointsRewardInterval);
        saveAdShowInterval("home_interstitial",
                getAdConfig().getInterstitial().homeInterval);
        saveAdShowInterval("rankings_interstitial",
                getAdConfig().getInterstitial().rankingsInterval);
        saveAdShowInterval("my_page_interstitial",
                getAdConfig().getInterstitial().myPageInterval);
        saveAdShowInterval("search_page_interstitial",
                getAdConfig().getInterstitial().searchPageInterval);
        saveAdShowInterval("playback_page_interstitial",
                getAdConfig().getInterstitial().playbackPageInterval);
        saveAdShowInterval("history_page_interstitial",
                getAdConfig().getInterstitial().historyPageInterval);
        saveAdShowInterval("playback_pause_vertical_interstitial",
                getAdConfig().getInterstitial().playbackPauseVerticalInterval);
        saveAdShowInterval("download_page_interstitial",
                getAdConfig().getInterstitial().downloadPageInterval);
        saveAdShowInterval("player_pause_landscape_interstitial",
                getAdConfig().getInterstitial().playerPauseLandscapeInterval);
        saveAdShowInterval("application_resume_interstitial",
                getAdConfig().getInterstitial().applicationResumeInterval);
    }

    /**
     * An unparseable or empty value is still stored, as 0, so the key exists after initSdk.
     */
    private void saveAdShowInterval(String key, String value) {
        key = key + "_show_interval";
        long limitTimeInterval = parseIntervalMillis(value);
        getIntervalValues().put(key, limitTimeInterval);
        Logger.logDebug("MaxAdsManager", "saveAdShowIntervalValue key=" + key + ", value=" + limitTimeInterval);
    }

    /**
     * Unlocks only when neither kind of ad is pending: with a reward still pending, an
     * interstitial error sets interstitialClosed but the tabs stay locked until the reward
     * callback also fires.
     */
    private void unlockMainTab(Activity activity) {
        if (activity instanceof MainTabActivity) {
            if (interstitialClosed && rewardClosed) {
                ((MainTabActivity) activity).setTabsLocked(false);
            }
        }
    }

    /**
     * Non-tab activities are ignored, so a request started from any other screen never locks the
     * tabs.
     */
    private void lockMainTab(Activity activity) {
        if (activity instanceof MainTabActivity) {
            ((MainTabActivity) activity).setTabsLocked(true);
        }
    }

    public void preloadDownloadRewardAd(Activity activity) {
        preloadRewardAd(activity, getAdConfig().getReward().downloadReward, "downloadReward");
    }

    public void preloadPointsRewardAd(Activity activity) {
        preloadRewardAd(activity, getAdConfig().getReward().pointsReward, "pointsReward");
    }

    /**
     * Warms the primary interstitial instance with the launch-complete ad and several page
     * interstitials; the scene strings only name the log entries.
     */
    public void preloadAllScenes(Activity activity) {
        String adImageColdPop = getAdConfig().getInterstitial().launchComplete;
        if (!TextUtils.isEmpty(adImageColdPop)) {
            InterstitialAdManager.getInstance().preloadAd(activity, adImageColdPop);
            Logger.logError("MaxAdsManager","preloadOrShowAdWithSplashScene launch_complete_interstitial");
        } else {
            Logger.logError("MaxAdsManager", "preloadOrShowAdWithSplashScene launch_complete_interstitial is null");
        }
        // 预加载所有场景中心页面
        preloadSceneAd(activity, getAdConfig().getInterstitial().applicationResumeInterstitialAd, "appResume");
        preloadSceneAd(activity, getAdConfig().getInterstitial().downloadPageInterstitialAd, "downloadPage");
        preloadSceneAd(activity, getAdConfig().getInterstitial().rankingsInterstitial, "rankingsPage");
        preloadSceneAd(activity, getAdConfig().getInterstitial().myPageInterstitial, "myPage");
        preloadSceneAd(activity, getAdConfig().getInterstitial().applicationResumeInterstitialAd, "applicationResume");
    }

    private void preloadSceneAd(Activity activity, String adPosId, String scene) {
        preloadSceneAdInternal(activity, adPosId, scene, false);
    }

    /**
     * Releases the preload, second and primary interstitial instances; reward and splash managers
     * are released by their own methods.
     */
    public void destroyAds() {
        InterstitialAdManager.getPreloadInstance().release();
        InterstitialAdManager.getSecondInstance().release();
        InterstitialAdManager.getInstance().release();
    }

    public void releaseRewardAd() {
        RewardAdManager.getInstance().release();
    }

    public void releaseSplashAd() {
        SplashAdManager.getInstance().release();
    }

    /**
     * The log name is built from the scene, e.g. "downloadReward" gives
     * "preloadAdWithdownloadRewardScene"; an empty id skips the preload and only logs.
     */
    private void preloadRewardAd(Activity activity, String adPosId, String scene) {
        String name = "preloadAdWith" + scene + "Scene";
        Logger.logError("MaxAdsManager" , name + "Scene sceneAdId: " + adPosId);

        if (!TextUtils.isEmpty(adPosId)) {
            RewardAdManager.getInstance().preloadAd(activity, adPosId);
            Logger.logError("MaxAdsManager", name + " do preload");
        } else {
            Logger.logError("MaxAdsManager", name + " Scene sceneAdId is null");
        }
    }

    /**
     * isSecond sends the preload to the second interstitial instance, the same one the landscape
     * pause ad is shown from.
     */
    private void preloadSceneAdInternal(Activity activity, String adPosId, String scene, boolean isSecond) {
        String name = "preloadAdWith" + scene + "Scene";
        Logger.logError("MaxAdsManager" , name + "Scene sceneAdId: " + adPosId);

        if (!TextUtils.isEmpty(adPosId)) {
            if (isSecond) {
                InterstitialAdManager.getSecondInstance().preloadAd(activity, adPosId);
            } else {
                InterstitialAdManager.getInstance().preloadAd(activity, adPosId);
            }
            Logger.logError("MaxAdsManager", name + " do preload");
        } else {
            Logger.logError("MaxAdsManager", name + " Scene sceneAdId is null");
        }
    }

    /**
     * Landscape preloads go to the second instance and vertical ones to the primary instance,
     * matching where showPlayPauseAd shows each.
     */
    public void preloadPlayPauseAd(Activity activity, boolean isHorizontal) {

        String pausePosId;
        String scene;
        if (isHorizontal) {
            pausePosId = getAdConfig().getInterstitial().playerPauseLandscapeInterstitialAd;
            scene = "playPauseLandAd";
            preloadSceneAdInternal(activity, pausePosId, scene, true);
        } else {
            pausePosId = getAdConfig().getInterstitial().playbackPauseVerticalInterstitialAd;
            scene = "playPauseVerticalAd";
            preloadSceneAd(activity, pausePosId, scene);
        }
    }
}
