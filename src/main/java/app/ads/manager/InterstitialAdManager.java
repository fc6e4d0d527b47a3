/*
 * Loads and shows full-screen interstitial ads through the WindMill SDK and forwards each SDK
 * callback to the inherited BaseAdForwarder methods. There are three lazily created instances
 * (default, second and preload), each with its own ad object and flags, so a show finds only an ad
 * loaded through the same instance. preloadAd starts a load. loadAndShowAd never loads: it shows a
 * ready ad at once, or sets showWhenLoaded if a load is still running so the load-success callback
 * shows it. Both entry points pass placementId through AdInfoEncryptor.encryptAdInfo and reject an
 * empty or "0" result.
 */
package app.ads.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.huijin.ads.enity.AdsResourceEnum;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

import app.ads.listener.StatusListener;

import util2.AdInfoEncryptor;
import util2.Logger;

public class InterstitialAdManager extends BaseAdForwarder {
    private static InterstitialAdManager secondInstance;
    private static InterstitialAdManager instance;
    /**
     * Created on the first load and reused afterwards, so its request keeps the first placementId;
     * later placementIds are not sent to the SDK.
     */
    private WMInterstitialAd interstitialAd;
    /**
     * Set when a show is requested while a load is running; the load-success callback reads it to
     * show the ad as soon as it arrives.
     */
    private boolean showWhenLoaded = false;
    /**
     * True from loadAd until load success or load error; decides between showing now and deferring
     * the show.
     */
    private boolean isLoading;
    private static InterstitialAdManager preloadInstance;
    private WMInterstitialAdListener adListener;
    private boolean preload;

    private InterstitialAdManager(boolean preload) {
        this.preload = preload;
    }

    /**
     * Rebuilds the SDK listener on every call so callbacks use this call's activity, adsType and
     * statusListener, and attaches it before loadAd so this load's own callbacks reach it.
     */
    private void loadAd(Activity activity, String placementId, AdsResourceEnum adsType, final StatusListener statusListener) {
        log("doLoadInterstitialFullAd");
        if (interstitialAd == null) {
            WMInterstitialAdRequest request = new WMInterstitialAdRequest(placementId, "", new HashMap<>());
            interstitialAd = new WMInterstitialAd(activity, request);
        }
        setAdListener(activity, placementId, adsType, statusListener);
        interstitialAd.setInterstitialAdListener(adListener);
        if (interstitialAd != null) {
            interstitialAd.loadAd();
            isLoading = true;
        }
        log("doLoadInterstitialFullAd interstitialAd is not null=" + (interstitialAd != null));
    }

    /**
     * Creates the instance with preload=true; like the other two getters, it creates lazily under
     * the class lock and then returns the same object.
     */
    public static InterstitialAdManager getPreloadInstance() {
        synchronized (InterstitialAdManager.class) {
            if (preloadInstance == null) {
                preloadInstance = new InterstitialAdManager(true);
            }
        }
        return preloadInstance;
    }

    public static InterstitialAdManager getInstance() {
        synchronized (InterstitialAdManager.class) {
            if (instance == null) {
                instance = new InterstitialAdManager(false);
            }
        }
        return instance;
    }

    public static InterstitialAdManager getSecondInstance() {
        synchronized (InterstitialAdManager.class) {
            if (secondInstance == null) {
                secondInstance = new InterstitialAdManager(false);
            }
        }
        return secondInstance;
    }

    /**
     * Each SDK callback logs, traces to statusListener when one was given, then forwards to the
     * matching inherited method with reward false.
     */
    private void setAdListener(Activity activity, String placementId, AdsResourceEnum adsType, final StatusListener statusListener) {
        adListener = new WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdClicked(AdInfo info) {
                log("onInterstitialAdClicked");
                if (statusListener != null) {
                    statusListener.logEvent("InterstitialAd", "onInterstitialAdClicked");
                }
                onAdClicked(info, adsType, false);
            }

            @Override
            public void onInterstitialAdClosed(AdInfo info) {
                log("onInterstitialAdClosed");
                if (statusListener != null) {
                    statusListener.logEvent("InterstitialAd", "onInterstitialAdClosed");
                }
                onAdClosed(info, adsType, false);
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError error, String placement) {
                // Cleared first so a later loadAndShowAd tries to show at once instead of waiting;
                // showAd then finds no ready ad and does nothing.
                isLoading = false;
                log("onInterstitialAdLoadError");
                if (statusListener != null) {
                    statusListener.logEvent("InterstitialAd", "onInterstitialAdLoadError:" + error.getMessage());
                }
                onAdLoadError(error, placement, adsType);
            }

            @Override
            public void onInterstitialAdLoadSuccess(final String placementId) {
                log("onInterstitialAdLoadSuccess");
                if (statusListener != null) {
                    statusListener.logEvent("InterstitialAd", "onInterstitialAdLoadSuccess");
                }
                isLoading = false;
                // A deferred show happens only if the activity captured at load time is still
                // alive; the success is forwarded either way.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    if (showWhenLoaded) {
                        showAd(activity, placementId, statusListener);
                    }
                }
                onAdLoadSuccess(placementId, adsType);
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo info) {
                log("onInterstitialAdPlayEnd");
                if (statusListener != null) {
                    statusListener.logEvent("InterstitialAd", "onInterstitialAdPlayEnd");
                }
                onAdPlayEnd(info, adsType, false);
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError error, String placement) {
                log("onInterstitialAdPlayError");
                if (statusListener != null) {
                    statusListener.logEvent("InterstitialAd", "onInterstitialAdPlayError:" + error.getMessage());
                }
                onAdError(error, placement, adsType, false);
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo info) {
                log("onInterstitialAdPlayStart");
                if (statusListener != null) {
                    statusListener.logEvent("InterstitialAd", "onInterstitialAdPlayStart");
                }
                // Play start is reported both as exposure and as show, with fullScreen false.
                onAdExposed(info, adsType, false);
                onAdShow(info, adsType, false);
            }
        };
    }

    /**
     * Appends this object's toString so log lines tell the three instances apart.
     */
    private void log(String s) {
        Logger.logError(s + "  :" + this);
    }

    private void loadAndShowAdInner(Activity activity, String placementId, AdsResourceEnum adsType, StatusListener statusListener, boolean preload) {
        // Reset on every call, so a preload issued while a show is pending cancels that pending
        // show.
        showWhenLoaded = false;
        if (adsType == null) {
            log("loadAnsShowAdInner, but adsTypeEnum is null");
            return;
        }
        // An empty or "0" placementId marks a disabled ad slot: the user sees a message and
        // nothing loads or shows.
        if (TextUtils.isEmpty(placementId) || "0".equals(placementId)) {
            log("loadAnsShowAdInner, but adsTypeEnum is null");
            showMessage(activity, "placementId 为空，当前广告位没有开启");
            return;
        }
        Logger.logDebug("loadAnsShowAdInner IntersititialAd Id:" + placementId + "isPreLoad:" + preload + "isAdLoading：" + isLoading);
        // Example: preloadAd, then loadAndShowAd while the load runs, sets showWhenLoaded and the
        // ad shows on success; after a finished load it shows at once; after a load error showAd
        // finds nothing ready.
        if (preload) {
            showWhenLoaded = false;
            loadAd(activity, placementId, adsType, statusListener);
        } else {
            if (!isLoading) {
                showWhenLoaded = false;
                showAd(activity, placementId, statusListener);
            } else {
                showWhenLoaded = true;
            }
        }
    }

    /**
     * Shows only when the ad exists and reports ready; otherwise it returns without any callback.
     */
    private void showAd(Activity activity, String placementId, final StatusListener statusListener) {
        log("showInterstitialFullAd interstitialAd is not null=" + (interstitialAd != null));
        // Before any load interstitialAd is null, so this diagnostic call throws; the exception is
        // printed and the guarded check below decides.
        try {
            log("showInterstitialFullAd interstitialAd.isReady()=" + interstitialAd.isReady());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (interstitialAd != null && interstitialAd.isReady()) {
            log("showInterstitialFullAd interstitialAd.show=广告播放");
            interstitialAd.show(activity, new HashMap<>());
        }
    }

    public void loadAndShowAd( Activity activity, String placementId) {
        log("loadAnsShowAd IntersititialAd");
        placementId = AdInfoEncryptor.encryptAdInfo(placementId);
        loadAndShowAdInner(activity, placementId, AdsResourceEnum.CSJ_INTERSTITIAL, null, false);
    }

    public void preloadAd( Activity activity, String placementId) {
        log("preloadAd IntersititialAd");
        placementId = AdInfoEncryptor.encryptAdInfo(placementId);
        loadAndShowAdInner(activity, placementId, AdsResourceEnum.CSJ_INTERSTITIAL, null, true);
    }

    /**
     * Drops the listener field and the inherited delegate; the ad object and flags stay, so a
     * later preload reuses the same ad object.
     */
    public void release() {
        if (adListener != null) {
            adListener = null;
        }
        if (delegate != null) {
            delegate = null;
        }
    }
}
