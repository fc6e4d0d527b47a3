/*
 * Gives AdEventListener a do-nothing implementation: every callback of the interface is overridden
 * with an empty body, so a subclass or anonymous class can override only the events it needs and
 * ignore the rest.
 */
package app.ads.listener;

import com.huijin.ads.enity.AdsResourceEnum;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public class AdEventAdapter implements AdEventListener {
    @Override
    public void onAdClicked(AdInfo placementId, AdsResourceEnum adsResourceEnum, boolean reward) {

    }

    @Override
    public void onAdError(WindMillError windMillError, String id, AdsResourceEnum adsResourceEnum, boolean reward) {

    }

    @Override
    public void onAdClosed(AdInfo placementId, AdsResourceEnum adsResourceEnum, boolean reward) {

    }

    @Override
    public void onAdExposed(AdInfo placementId, AdsResourceEnum adsResourceEnum, boolean reward) {

    }

    @Override
    public void onAdPlayStart(AdInfo placementId, AdsResourceEnum adsResourceEnum, boolean reward) {

    }

    @Override
    public void onAdPlayEnd(AdInfo placementId, AdsResourceEnum adsResourceEnum, boolean reward) {

    }

    /**
     * The render and load callbacks carry no reward flag, matching the interface, and the load
     * callbacks receive the placement as a String rather than an AdInfo.
     */
    @Override
    public void onAdRenderSuccess(AdInfo placementId, AdsResourceEnum csjBanner) {

    }

    @Override
    public void onAdLoadSuccess(String placementId, AdsResourceEnum banner) {

    }

    @Override
    public void onAdLoadError(WindMillError error, String placementId, AdsResourceEnum banner) {

    }

    @Override
    public void onAdShow(AdInfo adInfo, AdsResourceEnum adsType, boolean fullScreen) {

    }
}
