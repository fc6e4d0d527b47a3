package com.windmill.sdk.natives;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the WindMill ad SDK: the view a feed ad is laid out in.
 */
public class WMNativeAdContainer extends FrameLayout {
    public WMNativeAdContainer(Context context) {
        super(context);
    }
}
