package com.windmill.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.List;

/**
 * Stand-in for the WindMill ad SDK: one loaded feed ad. The stand-in never loads any, so no
 * instance of it is ever handed out.
 */
public abstract class WMNativeAdData {

    public interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);

        void onADError(AdInfo adInfo, WindMillError error);
    }

    public abstract void setInteractionListener(NativeAdInteractionListener listener);

    public abstract boolean isExpressAd();

    public abstract void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render);

    public abstract void render();

    public abstract View getExpressAdView();

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getIconUrl();

    public abstract String getCTAText();

    public abstract Bitmap getAdLogo();

    public abstract View getAdChoice();

    public abstract int getAdPatternType();

    public abstract void bindViewForInteraction(Context context, View view, List<View> clickViews,
                                                List<View> creativeViews, View closeView);

    public abstract void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageRes);

    public abstract void bindMediaView(Context context, ViewGroup mediaLayout);

    public abstract void startVideo();

    public abstract void pauseVideo();

    public abstract void stopVideo();
}
