/*
 * Relays ad lifecycle callbacks to one optional AdEventListener set through setDelegate, so ad
 * managers can extend it and call the inherited on-methods from their SDK listeners. Each relaying
 * method checks the delegate for null first, so events fired before a delegate is set, or after it
 * is cleared, are dropped silently. onPresentError and showMessage do nothing here, and subclasses
 * that need them must override them.
 */
package app.ads.manager;

import android.app.Activity;

import com.huijin.ads.enity.AdsResourceEnum;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import app.ads.listener.AdEventListener;

public class BaseAdForwarder implements AdEventListener {
    /**
     * Single receiver of all forwarded events; it may be null at any time, and subclasses can
     * clear it directly because it is protected.
     */
    protected AdEventListener delegate;
    @Override
    public void onAdClicked(AdInfo adInfo, AdsResourceEnum adsTypeEnum, boolean isShowTip) {
        if (null != delegate) {
            delegate.onAdClicked(adInfo, adsTypeEnum, isShowTip);
        }
    }

    /**
     * Not relayed to the delegate, so a present failure routed here stops at this class unless a
     * subclass overrides it.
     */
    public void onPresentError(WindMillError windMillError, String placementId, AdsResourceEnum adsTypeEnum, boolean isShowTip) {

    }

    @Override
    public void onAdError(WindMillError windMillError, String placementId, AdsResourceEnum adsTypeEnum, boolean isShowTip) {
        if (null != delegate) {
            delegate.onAdError(windMillError, placementId, adsTypeEnum, isShowTip);
        }
    }

    @Override
    public void onAdClosed(AdInfo adInfo, AdsResourceEnum adsTypeEnum, boolean isShowTip) {
        if (null != delegate) {
            delegate.onAdClosed(adInfo, adsTypeEnum, isShowTip);
        }
    }

    @Override
    public void onAdExposed(AdInfo adInfo, AdsResourceEnum adsTypeEnum, boolean isShowTip) {
        if (null != delegate) {
            delegate.onAdExposed(adInfo, adsTypeEnum, isShowTip);
        }
    }

    @Override
    public void onAdPlayStart(AdInfo adInfo, AdsResourceEnum adsTypeEnum, boolean isShowTip) {
        if (null != delegate) {
            delegate.onAdPlayStart(adInfo, adsTypeEnum, isShowTip);
        }
    }

    @Override
    public void onAdRenderSuccess(AdInfo adInfo, AdsResourceEnum adsTypeEnum) {
        if (null != delegate) {
            delegate.onAdRenderSuccess(adInfo, adsTypeEnum);
        }
    }

    @Override
    public void onAdLoadSuccess(String placementId, AdsResourceEnum adsTypeEnum) {
        if (null != delegate) {
            delegate.onAdLoadSuccess(placementId, adsTypeEnum);
        }
    }

    @Override
    public void onAdLoadError(WindMillError windMillError, String placementId, AdsResourceEnum adsTypeEnum) {
        if (null != delegate) {
            delegate.onAdLoadError(windMillError, placementId, adsTypeEnum);
        }
    }

    @Override
    public void onAdShow(AdInfo adInfo, AdsResourceEnum adsTypeEnum, boolean isShowTip) {
        if (null != delegate) {
            delegate.onAdShow(adInfo, adsTypeEnum, isShowTip);
        }
    }

    @Override
    public void onAdPlayEnd(AdInfo adInfo, AdsResourceEnum adsTypeEnum, boolean isShowTip) {
        if (null != delegate) {
            delegate.onAdPlayEnd(adInfo, adsTypeEnum, isShowTip);
        }
    }

    /**
     * Replaces any earlier delegate; passing null turns forwarding off.
     */
    public void setDelegate(AdEventListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Hook for user-visible messages; this version shows nothing, so a subclass must override it
     * for the message to appear.
     */
    protected void showMessage(Activity activity, String message) {

    }
}
