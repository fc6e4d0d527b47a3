package com.windmill.sdk.interstitial;

import android.app.Activity;

import com.windmill.sdk.WindMillError;

import java.util.Map;

/**
 * Stand-in for the WindMill ad SDK: an interstitial. There is never an ad to load, so it is
 * never ready.
 */
public class WMInterstitialAd {

    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onInterstitialAdLoadError(WindMillError.noAd(), request.getPlacementId());
        }
    }

    public boolean isReady() {
        return false;
    }

    public void show(Activity activity, Map<String, Object> options) {
        if (listener != null) {
            listener.onInterstitialAdPlayError(WindMillError.noAd(), request.getPlacementId());
        }
    }

    public void destroy() {
        listener = null;
    }
}
