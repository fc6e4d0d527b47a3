package com.windmill.sdk.natives;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the WindMill ad SDK: lays a feed ad's data out in the app's own views.
 */
public interface WMNativeAdRender<T extends WMNativeAdData> {
    View createView(Context context, int patternType);

    void renderAdView(View view, T adData);
}
