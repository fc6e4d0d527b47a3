package com.huijin.ads.enity;

/**
 * Stand-in for the huijin ad aggregator (not served by any registry): the kinds of ad slot.
 */
public enum AdsResourceEnum {
    CSJ_SPLASH, CSJ_REWARD, CSJ_INTERSTITIAL, CSJ_FEED
}
