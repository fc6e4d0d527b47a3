package com.farsunset.cim.sdk.android.model;

import com.farsunset.cim.sdk.android.model.proto.CIMProto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the CIM push SDK's reply: the server's answer to a request (type-4 frame), with the
 * request's key, a code ("200" when done) and fields.
 */
public class ReplyBody implements Serializable {

    private final String key;
    private final String code;
    private final String message;
    private final HashMap<String, String> data;

    public ReplyBody(CIMProto.ReplyBody body) {
        key = body.getKey();
        code = body.getCode();
        message = body.getMessage();
        data = new HashMap<>(body.getDataMap());
    }

    public String getKey() {
        return key;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String get(String name) {
        return data.get(name);
    }

    public Map<String, String> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ReplyBody{key=" + key + ", code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
