package com.windmill.sdk.splash;

import com.windmill.sdk.WMAdRequest;

import java.util.Map;

/**
 * Stand-in for the WindMill ad SDK: a splash ad request.
 */
public class WMSplashAdRequest extends WMAdRequest {
    private boolean disableAutoHideAd;

    public WMSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }

    public void setDisableAutoHideAd(boolean disable) {
        disableAutoHideAd = disable;
    }
}
