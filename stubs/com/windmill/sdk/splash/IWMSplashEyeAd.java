package com.windmill.sdk.splash;

/**
 * Stand-in for the WindMill ad SDK: the small ad a splash ad may leave behind.
 */
public interface IWMSplashEyeAd {
}
