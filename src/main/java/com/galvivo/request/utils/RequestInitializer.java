package com.galvivo.request.utils;

import java.util.HashMap;
import java.util.Map;

import app.core.AppContext;
import app.core.GlobalState;
import layout.AppEnv;
import session.UserSession;
import util2.DeviceIdHelper;

/**
 * The headers every request to the app's server carries: device, channel, version and session
 * token.
 */
public class RequestInitializer {

    public static final RequestInitializer instance = new RequestInitializer();

    private volatile String deviceId = "";

    public void init() {
        deviceId = DeviceIdHelper.getDeviceId(AppContext.getContext());
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("deviceId", deviceId == null ? "" : deviceId);
        headers.put("channel", GlobalState.channel);
        headers.put("version", AppEnv.versionName == null ? "" : AppEnv.versionName);
        headers.put("token", UserSession.getInstance().getToken());
        return headers;
    }
}
