package com.windmill.sdk.reward;

import com.windmill.sdk.WMAdRequest;

import java.util.Map;

/**
 * Stand-in for the WindMill ad SDK: a rewarded video request.
 */
public class WMRewardAdRequest extends WMAdRequest {
    public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}
