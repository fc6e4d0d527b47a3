package com.windmill.sdk.natives;

import android.app.Activity;

import com.windmill.sdk.WindMillError;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the WindMill ad SDK: a feed ad loader. There is never an ad to load.
 */
public class WMNativeAd {

    public interface NativeAdLoadListener {
        void onError(WindMillError error, String placementId);

        void onFeedAdLoad(String placementId);
    }

    private final WMNativeAdRequest request;

    public WMNativeAd(Activity activity, WMNativeAdRequest request) {
        this.request = request;
    }

    public void loadAd(NativeAdLoadListener listener) {
        if (listener != null) {
            listener.onError(WindMillError.noAd(), request.getPlacementId());
        }
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return Collections.emptyList();
    }

    public void destroy() {
    }
}
