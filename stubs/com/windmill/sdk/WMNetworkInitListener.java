package com.windmill.sdk;

/**
 * Stand-in for the WindMill ad SDK: per-network start results.
 */
public interface WMNetworkInitListener {
    void onNetworkInitBefore(int adNetworkId, Object initInstance);

    void onNetworkInitFailed(int adNetworkId, int errorCode, String error);

    void onNetworkInitSuccess(int adNetworkId);
}
