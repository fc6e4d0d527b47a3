/*
 * Loads and shows a WindMill splash ad inside a caller-supplied ViewGroup, turning SDK callbacks
 * into the inherited forwarding events. loadAndShowAd stores the container, passes the unit id
 * through AdInfoEncryptor and hands it to validateAndPost, which checks the type, the id and the
 * container before posting the load to the container's message queue. loadWithContainerSize then
 * reads the container size, and loadSplash builds the request, a new listener and the ad, which
 * loads and shows in one step. When the splash closes, release clears the request, listener,
 * delegate and container held on the shared instance.
 */
package app.ads.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.huijin.ads.enity.AdsResourceEnum;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;

import java.util.HashMap;

import app.ads.listener.StatusListener;
import util2.AdInfoEncryptor;
import util2.Logger;

public class SplashAdManager extends BaseAdForwarder {

    private static SplashAdManager instance;
    /**
     * Set by each loadAndShowAd call and cleared by release, so it is only valid between those
     * two.
     */
    private ViewGroup container;
    private WMSplashAdListener splashListener;
    private WMSplashAdRequest request;
    private int timeoutMillis = 5000;

    private SplashAdManager() {
    }

    /**
     * The WMSplashAd is a local variable; the manager keeps only the request and listener, so
     * nothing here holds the ad after this returns.
     */
    private void loadSplash(final Activity activity, int widthPixels, int heightPixels, String unitID, final AdsResourceEnum adsTypeEnum, final StatusListener statusListener) {
        Logger.logDebug("doLoadSplashAd");
        request = new WMSplashAdRequest(unitID, "", new HashMap<String, Object>());
        request.setDisableAutoHideAd(true);
        createSplashListener(unitID, adsTypeEnum, statusListener);
        // createSplashListener has to run first, since the ad is built with the splashListener
        // field it sets.
        WMSplashAd splashAd = new WMSplashAd(activity, request, splashListener);
        splashAd.loadAdAndShow(container);
    }

    public static SplashAdManager getInstance() {
        synchronized (SplashAdManager.class) {
            if (null == instance) {
                instance = new SplashAdManager();
            }
        }
        return instance;
    }

    private void loadWithContainerSize(final Activity activity, String placementId, final AdsResourceEnum adsTypeEnum, final StatusListener statusListener) {
        // Skips the load if release cleared the container between posting and running this task.
        if (null != container) {
            int widthPixels = container.getWidth();
            int heightPixels = container.getHeight();
            // Reading the size inside the posted task lets a pending layout finish first, since a
            // view not yet laid out reports 0.
            Logger.logError("parentContainer width:" + widthPixels);
            Logger.logError("parentContainer height:" + heightPixels);

            loadSplash(activity, widthPixels, heightPixels, placementId, adsTypeEnum, statusListener);
        }
    }

    private void createSplashListener(final String unitID, final AdsResourceEnum adsTypeEnum, final StatusListener statusListener) {
        splashListener = new WMSplashAdListener() {
            @Override
            public void onSplashAdFailToLoad(WindMillError windMillError, String s) {
                if (null != statusListener) {
                    statusListener.logEvent("SplashAd onSplashAdFailToLoad", "");
                }
                onAdLoadError(windMillError, s, adsTypeEnum);
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                if (null != statusListener) {
                    statusListener.logEvent("SplashAd onSplashAdClicked", "");
                }
                onAdClicked(adInfo, adsTypeEnum, false);
            }

            @Override
            public void onSplashAdSuccessLoad(String s) {
                if (null != statusListener) {
                    statusListener.logEvent("SplashAd onSplashAdSuccessLoad", "");
                }
                onAdLoadSuccess(s, adsTypeEnum);
            }

            @Override
            public void onSplashAdFailToPresent(WindMillError windMillError, String s) {
                if (null != statusListener) {
                    statusListener.logEvent("SplashAd onSplashAdFailToPresent", "");
                }
                // Present failures go to onPresentError, which the base class does not relay, so
                // the delegate is not told of them.
                onPresentError(windMillError, s, adsTypeEnum, false);
            }

            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                if (null != statusListener) {
                    statusListener.logEvent("SplashAd onSplashAdSuccessPresent", "");
                }
                onAdExposed(adInfo, adsTypeEnum, false);
            }

            @Override
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {
                if (null != statusListener) {
                    statusListener.logEvent("SplashAd onSplashClosed", "");
                }
                // The close is forwarded before release runs, because release clears the delegate
                // and any later forward would be dropped.
                onAdPlayStart(adInfo, adsTypeEnum, false);
                // After this, setDelegate must be called again before the next splash for its
                // events to reach a listener.
                release();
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
     */
    private void validateAndPost(final Activity activity, String unitID, final AdsResourceEnum adsTypeEnum, final StatusListener statusListener) {
        if (adsTypeEnum == null) {
            Logger.logError("loadAnsShowAdInner, but adsTypeEnum is null");
            return;
        }

        // An empty id or "0" shows a toast and stops; the check applies to the value returned by
        // AdInfoEncryptor.
        if (TextUtils.isEmpty(unitID) || "0".equals(unitID)) {
            Logger.logError("loadAnsShowAdInner, but adsTypeEnum is null");
            Toast.makeText(activity, "placementId 为空，当前广告位没有开启", Toast.LENGTH_SHORT).show();
            return;
        }

        if (container == null) {
            Logger.logError("parentContainer is null");
            return;
        }

        Logger.logDebug("loadAnsShowAdInner SplashAd Id:" + unitID);

        // Posting defers the load to the view's message queue, so the size is read on the main
        // thread after this call returns.
        container.post(() -> loadWithContainerSize(activity, unitID, adsTypeEnum, statusListener));
    }

    /**
     * 加载并在容器中显示开屏广告。
     *
     * @param activity the activity
     * @param container   the container
     * @param unitID   the unitID
     */
    public void loadAndShowAd(final Activity activity, ViewGroup container, String unitID) {
        Logger.logDebug("loadAndShowAd SplashAd");
        this.container = container;
        String placementId = AdInfoEncryptor.encryptAdInfo(unitID);
        AdsResourceEnum adsTypeEnum = AdsResourceEnum.CSJ_SPLASH;
        StatusListener statusListener = null;
        validateAndPost(activity, placementId, adsTypeEnum, statusListener);
    }

    /**
     * 释放广告资源
     */
    public void release() {
        if (request != null) {
            request = null;
        }
        if (null != splashListener) {
            splashListener = null;
        }
        if (null != delegate) {
            delegate = null;
        }
        if (null != container) {
            container = null;
        }
    }
}
