/*
 * Declares the ad lifecycle callbacks: load success and error, render success, play start and end,
 * exposure, show, click, close and error, each tagged with the ad's AdsResourceEnum.
 */
package app.ads.listener;

import com.huijin.ads.enity.AdsResourceEnum;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public interface AdEventListener {
    /**
     * Despite its name, placementId here is the SDK's AdInfo for the ad; InterstitialAdManager and
     * NativeFeedAdManager always pass false for reward.
     */
    void onAdClicked(AdInfo placementId, AdsResourceEnum adsResourceEnum, boolean reward);

    void onAdError(WindMillError windMillError, String id, AdsResourceEnum adsResourceEnum, boolean reward);

    //广告关闭
    void onAdClosed(AdInfo placementId, AdsResourceEnum adsResourceEnum, boolean reward);

    //广告曝光
    void onAdExposed(AdInfo placementId, AdsResourceEnum adsResourceEnum, boolean reward);

    void onAdPlayStart(AdInfo placementId, AdsResourceEnum adsResourceEnum, boolean reward);

    //播放结束
    void onAdPlayEnd(AdInfo placementId, AdsResourceEnum adsResourceEnum, boolean reward);

    //广告渲染成功
    void onAdRenderSuccess(AdInfo placementId, AdsResourceEnum csjBanner);

    //加载成功回调
    void onAdLoadSuccess(String placementId, AdsResourceEnum banner);

    //加载错误回调
    void onAdLoadError(WindMillError error, String placementId, AdsResourceEnum banner);

    void onAdShow(AdInfo adInfo, AdsResourceEnum adsType, boolean fullScreen);
}
