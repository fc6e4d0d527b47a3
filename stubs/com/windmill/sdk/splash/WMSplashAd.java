package com.windmill.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.windmill.sdk.WindMillError;

/**
 * Stand-in for the WindMill ad SDK: a splash ad. There is never an ad to load.
 */
public class WMSplashAd {

    private final WMSplashAdRequest request;
    private final WMSplashAdListener listener;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAdAndShow(ViewGroup container) {
        if (listener != null) {
            listener.onSplashAdFailToLoad(WindMillError.noAd(), request.getPlacementId());
        }
    }
}
