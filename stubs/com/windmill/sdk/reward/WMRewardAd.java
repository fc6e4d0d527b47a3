package com.windmill.sdk.reward;

import android.app.Activity;

import com.windmill.sdk.WindMillError;

import java.util.Map;

/**
 * Stand-in for the WindMill ad SDK: a rewarded video. There is never an ad to load, so it is
 * never ready.
 */
public class WMRewardAd {

    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onVideoAdLoadError(WindMillError.noAd(), request.getPlacementId());
        }
    }

    public boolean isReady() {
        return false;
    }

    public void show(Activity activity, Map<String, String> options) {
        if (listener != null) {
            listener.onVideoAdPlayError(WindMillError.noAd(), request.getPlacementId());
        }
    }

    public void destroy() {
        listener = null;
    }
}
