package com.windmill.sdk;

import java.util.Map;

/**
 * Stand-in for the WindMill ad SDK: an ad request for one placement.
 */
public class WMAdRequest {

    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;

    public WMAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }
}
