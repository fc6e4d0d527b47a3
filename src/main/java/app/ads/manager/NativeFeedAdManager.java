/*
 * Loads a native feed ad through the WindMill SDK and, when it arrives, places it into a
 * caller-supplied container, forwarding SDK events to the inherited BaseAdForwarder methods.
 * loadAndShowAd stores the size, passes placementId through AdInfoEncryptor.encryptAdInfo,
 * validates it and starts a load. The load listener then calls showFeedAd, which takes the first
 * loaded ad, attaches an interaction listener and renders it either through NativeAdRender or as
 * an express view. A single shared instance holds the ad object and listeners, and each call
 * replaces the listeners with ones bound to its own arguments.
 */
package app.ads.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huijin.ads.enity.AdsResourceEnum;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdContainer;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRequest;

import java.util.HashMap;
import java.util.List;

import ad.render.NativeAdRender;

import app.ads.listener.StatusListener;

import util2.AdInfoEncryptor;
import util2.Logger;

public class NativeFeedAdManager extends BaseAdForwarder {

    private static NativeFeedAdManager instance;
    private boolean isLoading;
    private boolean showWhenLoaded = false;
    private int adWidth, adHeight;
    private WMNativeAdData.NativeAdInteractionListener interactionListener;
    /**
     * Created on the first load and reused, so its request keeps the first placementId; later
     * calls only rebuild the listeners.
     */
    private WMNativeAd nativeAd;
    private WMNativeAd.NativeAdLoadListener loadListener;
    /**
     * Holds the list from the last show; only its first entry is displayed.
     */
    private List<WMNativeAdData> nativeAdDataList;


    private NativeFeedAdManager() {
    }


    /**
     * The load listener is rebuilt before loadAd so this load's callbacks use this call's
     * container, adsType and statusListener.
     */
    private void loadFeedAd(Activity activity, int adWidth, int adHeight, final ViewGroup feedAdShowView, String placementId, AdsResourceEnum adsType, StatusListener statusListener) {
        Logger.logError("doLoadFeedAd");
        if (nativeAd == null) {
            WMNativeAdRequest request
                    = new WMNativeAdRequest(placementId, "", 3, new HashMap<>());
            nativeAd = new WMNativeAd(activity, request);
        }
        createLoadListener(activity, feedAdShowView, placementId, adsType, statusListener);
        nativeAd.loadAd(loadListener);
        isLoading = true;
    }

    private void createLoadListener(Activity activity, final ViewGroup feedAdShowView, String placementId, AdsResourceEnum adsType, StatusListener statusListener) {
        loadListener = new WMNativeAd.NativeAdLoadListener() {
            @Override
            public void onError(WindMillError error, String placement) {
                isLoading = false;
                Logger.logInfo("FeedAd onError errCode: " + error.getErrorCode() + ", errMsg: " + error.getMessage());
                if (statusListener != null) {
                    statusListener.logEvent("onError", error.getMessage());
                }
                onAdLoadError(error, placement, adsType);
            }

            @Override
            public void onFeedAdLoad(String placement) {
                if (statusListener != null) {
                    statusListener.logEvent("onFeedAdLoad", "");
                }
                if (feedAdShowView != null) {
                    showFeedAd(activity, feedAdShowView, placement, adsType, statusListener);
                }

                onAdLoadSuccess(placement, adsType);
                isLoading = false;
            }
        };
    }

    public static NativeFeedAdManager getInstance() {
        synchronized (NativeFeedAdManager.class) {
            if (instance == null) {
                instance = new NativeFeedAdManager();
            }
        }
        return instance;
    }

    /**
     * Bound per show. onADError forwards to onPresentError with the placement string given to
     * showFeedAd, and exposure is traced under the name onAdShow.
     */
    private void createInteractionListener(Activity activity, final ViewGroup feedAdShowView, String placementId, AdsResourceEnum adsType, StatusListener statusListener) {
        interactionListener = new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADClicked(AdInfo adInfo) {
                if (statusListener != null) {
                    statusListener.logEvent("onADClicked", "");
                }
                onAdClicked(adInfo, adsType, false);
            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError error) {
                if (statusListener != null) {
                    statusListener.logEvent("onADError", "");
                }
                onPresentError(error, placementId, adsType, false);
            }

            @Override
            public void onADExposed(AdInfo adInfo) {
                if (statusListener != null) {
                    statusListener.logEvent("onAdShow", "");
                }
                onAdExposed(adInfo, adsType, false);
            }

            // The rendered view and its sizes are ignored; only the event is forwarded.
            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float v, float v1) {
                if (statusListener != null) {
                    statusListener.logEvent("onADRenderSuccess", "");
                }
                onAdRenderSuccess(adInfo, adsType);
            }
        };
    }

    private void loadAndShowAdInner(Activity activity, int adWidth, int adHeight, ViewGroup feedAdShowView, String placementId, AdsResourceEnum adsType, StatusListener statusListener, boolean isPreLoad) {
        if (adsType == null) {
            Logger.logError("loadAnsShowAdInner, but adsTypeEnum is null");
            return;
        }
        // An empty or "0" placementId means the slot is off: a message is shown and no load
        // starts.
        if (TextUtils.isEmpty(placementId) || "0".equals(placementId)) {
            Logger.logError("loadAnsShowAdInner, but adsTypeEnum is null");
            showMessage(activity, "placementId 为空，当前广告位没有开启");
            return;
        }
        loadFeedAd(activity, adWidth, adHeight, feedAdShowView, placementId, adsType, statusListener);
    }

    private void showFeedAd(Activity activity, ViewGroup feedAdShowView, String placementId, AdsResourceEnum adsType, StatusListener statusListener) {
        Logger.logError("showFeedAd");
        // Guards against a show before any load; an empty or missing ad list below also returns
        // without a callback.
        if (nativeAd == null) {
            Logger.logInfo("请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        nativeAdDataList = nativeAd.getNativeADDataList();
        if (nativeAdDataList == null || nativeAdDataList.isEmpty()) {
            return;
        }
        WMNativeAdData nativeAdData = nativeAdDataList.get(0);

        createInteractionListener(activity, feedAdShowView, placementId, adsType, statusListener);
        nativeAdData.setInteractionListener(interactionListener);

        // Non-express ads are bound into a new WMNativeAdContainer by NativeAdRender, while
        // express ads render themselves and supply their own view. In both branches the
        // container's old children are removed first, so repeated loads replace ads rather than
        // stack them.
        if (!nativeAdData.isExpressAd()) {
            WMNativeAdContainer nativeAdContainer = new WMNativeAdContainer(activity);
            nativeAdData.connectAdToView(activity, nativeAdContainer, new NativeAdRender());
            if (feedAdShowView != null) {
                feedAdShowView.removeAllViews();
                feedAdShowView.addView(nativeAdContainer);
            }
        } else {
// 动态渲染
            nativeAdData.render();
            View view = nativeAdData.getExpressAdView();

            if (feedAdShowView != null) {
                feedAdShowView.removeAllViews();
                feedAdShowView.addView(view);
            }
        }
    }

    /**
     * Example: loadAndShowAd(activity, layout, 600, 300, id) stores 600 and 300, transforms id and
     * starts a load; when the ad arrives it replaces the contents of layout.
     */
    public void loadAndShowAd( Activity activity, ViewGroup feedAdShowLayout, int width, int height, String placementId) {
        adWidth = width;
        adHeight = height;
        Logger.logDebug("loadAnsShowAd   placementId:" + placementId);
        placementId = AdInfoEncryptor.encryptAdInfo(placementId);
        loadAndShowAdInner(activity, adWidth, adHeight, feedAdShowLayout, placementId, AdsResourceEnum.CSJ_FEED, null, false);
    }

}
