package com.windmill.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the WindMill ad SDK's entry point (not served by any registry). It keeps the
 * settings it is given; with no ad network here, starting it always fails.
 */
public class WindMillAd {

    public interface WindMillAdInitListener {
        void onInitFailed(int code, String error);

        void onInitSuccess();
    }

    private static final WindMillAd INSTANCE = new WindMillAd();

    private final Map<String, Object> settings = new HashMap<>();
    private WMNetworkInitListener networkInitListener;

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void setUserAge(int age) {
        settings.put("age", age);
    }

    public void setAdult(boolean adult) {
        settings.put("adult", adult);
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        settings.put("personalized", on);
    }

    public void setIsAgeRestrictedUser(WindMillUserAgeStatus status) {
        settings.put("ageRestricted", status);
    }

    public void setUserGDPRConsentStatus(WindMillConsentStatus status) {
        settings.put("consent", status);
    }

    public void setSupportMultiProcess(boolean support) {
        settings.put("multiProcess", support);
    }

    public Map<String, Object> getAdConfig() {
        return settings;
    }

    public void setNetworkInitListener(WMNetworkInitListener listener) {
        networkInitListener = listener;
    }

    public void startWithAppId(Context context, String appId, WindMillAdInitListener listener) {
        if (listener != null) {
            listener.onInitFailed(WindMillError.ERROR_NO_AD, "no ad network: the ad SDK is a stand-in");
        }
    }
}
