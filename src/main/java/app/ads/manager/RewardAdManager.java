/*
 * Loads rewarded video ads through the WindMill SDK and, when asked, shows them as soon as loading
 * succeeds, turning SDK callbacks into the inherited forwarding events. A single shared instance
 * holds one WMRewardAd and the listener for the latest request. Public calls pass the unit id
 * through AdInfoEncryptor, then validateAndLoad rejects a missing type or an empty or "0" id.
 * After that, loadRewardAd builds or reuses the ad, installs a fresh listener and starts loading.
 * release drops both, so the next load builds a new ad.
 */
package app.ads.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.huijin.ads.enity.AdsResourceEnum;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;

import app.ads.listener.StatusListener;
import util2.AdInfoEncryptor;
import util2.Logger;

public class RewardAdManager extends BaseAdForwarder {
    /**
     * Lazily created by getInstance and shared by every caller, so rewardAd and rewardListener are
     * shared state too.
     */
    private static RewardAdManager instance;
    private WMRewardAdListener rewardListener;
    /**
     * Built on the first load after construction or release; later loads reuse it, so the request
     * keeps the unit id it was first created with even if a different id is passed.
     */
    private WMRewardAd rewardAd;

    private RewardAdManager() {
    }

    /**
     * A new listener is created on every call so it captures this call's activity, type, status
     * listener and showRightNow, and it is installed before loadAd so the load callbacks reach it.
     */
    private void loadRewardAd(final Activity activity, String unitID, final AdsResourceEnum adsTypeEnum, final StatusListener statusListener, boolean showRightNow) {
        if (rewardAd == null) {
            WMRewardAdRequest wmRewardAdRequest = new WMRewardAdRequest(unitID, "", new HashMap<String, Object>());
            rewardAd = new WMRewardAd(activity, wmRewardAdRequest);
        }
        createRewardListener(activity, unitID, adsTypeEnum, statusListener, showRightNow);
        rewardAd.setRewardedAdListener(rewardListener);
        if (rewardAd != null) {
            rewardAd.loadAd();
        }
    }

    /**
     * Locks on the class for every call, so concurrent first calls still create only one instance.
     */
    public static RewardAdManager getInstance() {
        synchronized (RewardAdManager.class) {
            if (null == instance) {
                instance = new RewardAdManager();
            }
        }
        return instance;
    }

    private void createRewardListener(final Activity activity, final String unitID, final AdsResourceEnum adsTypeEnum, final StatusListener statusListener, final boolean showRightNow) {
        // Each SDK callback logs to statusListener when one was given and then calls the inherited
        // forwarder; the mapping is not one to one: play start raises both onAdExposed and
        // onAdShow, close is forwarded as onAdPlayStart, and the reward callback as onAdClosed.
        rewardListener = new WMRewardAdListener() {

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                if (null != statusListener)
                    statusListener.logEvent("RewardAd", "onVideoAdClicked");
                onAdClicked(adInfo, adsTypeEnum, false);
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                if (null != statusListener)
                    statusListener.logEvent("RewardAd", "onVideoAdClosed");
                onAdPlayStart(adInfo, adsTypeEnum, false);
            }

            @Override
            public void onVideoAdLoadError(WindMillError windMillError, String s) {
                if (null != statusListener)
                    statusListener.logEvent("RewardAd", "onVideoAdLoadError:" + windMillError.getMessage());
                onAdLoadError(windMillError, s, adsTypeEnum);
            }

            @Override
            public void onVideoAdLoadSuccess(String s) {
                if (null != statusListener)
                    statusListener.logEvent("RewardAd", "onVideoAdLoadSuccess");
                onAdLoadSuccess(s, adsTypeEnum);
                // When showRightNow was set, the ad is shown from the load callback, using the
                // placement id the SDK reports.
                if (showRightNow) {
                    showRewardAd(activity, s, statusListener);
                }
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                if (null != statusListener)
                    statusListener.logEvent("RewardAd", "onVideoAdPlayEnd");
                onAdPlayEnd(adInfo, adsTypeEnum, false);
            }

            @Override
            public void onVideoAdPlayError(WindMillError windMillError, String s) {
                if (null != statusListener)
                    statusListener.logEvent("RewardAd", "onVideoAdPlayError:" + windMillError.getMessage());
                onAdError(windMillError, s, adsTypeEnum, false);
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                if (null != statusListener)
                    statusListener.logEvent("RewardAd", "onVideoAdPlayStart");
                onAdExposed(adInfo, adsTypeEnum, false);
                onAdShow(adInfo, adsTypeEnum, false);
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
                if (null != statusListener)
                    statusListener.logEvent("RewardAd", "onVideoRewarded");
                onAdClosed(adInfo, adsTypeEnum, false);
            }
        };
    }

    /**
     * 验证并处理广告事件
     *
     * @param activity      the activity
     * @param unitID        the unitID
     * @param adsTypeEnum   the ads type enum
     * @param statusListener the status listener
     * @param showRightNow  whether to show the ad as soon as it is loaded
     */
    private void validateAndLoad(final Activity activity, String unitID, final AdsResourceEnum adsTypeEnum, final StatusListener statusListener, boolean showRightNow) {
        if (adsTypeEnum == null) {
            Logger.logError("loadAnsShowAdInner, but adsTypeEnum is null");
            return;
        }

        // Both an empty id and "0" mean the slot is off; the check runs on the value returned by
        // AdInfoEncryptor, not on the raw id.
        if (TextUtils.isEmpty(unitID) || "0".equals(unitID)) {
            Logger.logError("loadAnsShowAdInner, but adsTypeEnum is null");
            showMessage(activity, "placementId 为空，当前广告位没有开启");
            return;
        }
        loadRewardAd(activity, unitID, adsTypeEnum, statusListener, showRightNow);
    }

    private void showRewardAd(final Activity activity, final String unitID, StatusListener statusListener) {
        // Shows nothing when there is no ad yet or the SDK reports it is not ready, so a show
        // request before loading completes is simply ignored.
        if (null != rewardAd && rewardAd.isReady()) {
            if (null != statusListener) {
                statusListener.logEvent("RewardAd", "showRewardVideoAd");
            }
            rewardAd.show(activity, new HashMap<String, String>());
        }
    }

    /**
     * 加载并显示激励视频广告。
     */
    public void loadAndShowAd(final Activity activity, String unitID) {
        Logger.logDebug("loadAnsShowAd");
        String placementId = AdInfoEncryptor.encryptAdInfo(unitID);
        AdsResourceEnum adsTypeEnum = AdsResourceEnum.CSJ_REWARD;
        StatusListener statusListener = null;
        // Makes the load callback call showRewardAd as well.
        boolean showRightNow = true;
        validateAndLoad(activity, placementId, adsTypeEnum, statusListener, showRightNow);
    }

    /**
     * 释放广告资源
     */
    public void release() {
        // Only clears these two references; the delegate stays set, and the next load builds a new
        // WMRewardAd.
        if (null != rewardAd) {
            rewardAd = null;
        }
        if (null != rewardListener) {
            rewardListener = null;
        }
    }

    /**
     * 预加载激励视频广告。
     */
    public void preloadAd(final Activity activity, String unitID) {
        Logger.logDebug("preloadRewardAd");
        String placementId = AdInfoEncryptor.encryptAdInfo(unitID);
        AdsResourceEnum adsTypeEnum = AdsResourceEnum.CSJ_REWARD;
        StatusListener statusListener = null;
        // Loads without showing; showRewardAd is private, so the ad is only shown through a later
        // load that has showRightNow set.
        boolean showRightNow = false;
        validateAndLoad(activity, placementId, adsTypeEnum, statusListener, showRightNow);
    }
}
