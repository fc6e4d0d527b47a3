/*
 * Starts the WindMill ad SDK from the app's context, key and ids. initSdk hands the context to
 * AppContextHolder and initValueKey to AdInfoEncryptor before the ids go through encryptAdInfo. It
 * then sets the shared instance's user and consent options to preset values, starts the SDK with
 * the transformed AppId, and reports the result to the InitListener. Per-network init events are
 * only logged.
 */
package app.ads.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.windmill.sdk.WMNetworkInitListener;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillConsentStatus;
import com.windmill.sdk.WindMillUserAgeStatus;

import app.ads.listener.InitListener;

import util2.AdInfoEncryptor;
import util2.Logger;
import util2.DeviceIdHelper;
import util2.AppContextHolder;

public class SdkInitializer {

    public static void initSdk(Context context, final InitListener initListener,String initValueKey, String siteConfig, String AppId, String channel, String SplashId) {
        AppContextHolder.setContext(context);
        AdInfoEncryptor.setPrivateKey(initValueKey);

        DeviceIdHelper.getDeviceId(context);

        TextUtils.isEmpty(channel);

        WindMillAd sharedAds = WindMillAd.sharedAds();
        // These preset values (age 18, adult, personalized ads on, not age restricted, GDPR
        // consent accepted) are applied on every call, before startWithAppId.
        sharedAds.setUserAge(18);
        sharedAds.setAdult(true);
        sharedAds.setPersonalizedAdvertisingOn(true);
        sharedAds.setIsAgeRestrictedUser(WindMillUserAgeStatus.WindAgeRestrictedStatusNO);
        sharedAds.setUserGDPRConsentStatus(WindMillConsentStatus.ACCEPT);

        String appId = AdInfoEncryptor.encryptAdInfo(AppId);

        sharedAds.getAdConfig();

        String splashCodeIdReal = AdInfoEncryptor.encryptAdInfo(SplashId);

        Logger.logDebug("initSDK appIdReal=" + appId + "splashCodeIdReal=" + splashCodeIdReal);
        // initListener must be non-null, because both callbacks call it without a check; on
        // failure the SDK's code and message are not passed on.
        sharedAds.startWithAppId(context, appId, new WindMillAd.WindMillAdInitListener() {
            @Override
            public void onInitFailed(int code, String error) {
                initListener.onInitFailed();
            }

            @Override
            public void onInitSuccess() {
                initListener.onInitComplete(true);
            }
        });
        // Multi-process support and the network listener are set after startWithAppId has been
        // called.
        sharedAds.setSupportMultiProcess(true);
        // Only logs each ad network's init start, failure and success by its numeric id.
        WMNetworkInitListener listener = new WMNetworkInitListener() {
            @Override
            public void onNetworkInitBefore(int adNetworkId, Object initInstance) {
                Logger.logDebug("Sigmob", "----------onNetworkInitBefore----------" + adNetworkId + " ---initInstance--- " + initInstance);
            }

            @Override
            public void onNetworkInitFailed(int adNetworkId, int errorCode, String error) {
                Logger.logDebug("Sigmob", "----------onNetworkInitFailed----------" + adNetworkId + ":" + errorCode + ":" + error);
            }

            @Override
            public void onNetworkInitSuccess(int adNetworkId) {
                Logger.logDebug("Sigmob", "----------onNetworkInitSuccess----------" + adNetworkId);
            }
        };
        sharedAds.setNetworkInitListener(listener);
    }
}
