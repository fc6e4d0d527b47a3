package com.farsunset.cim.sdk.android.model;

import com.farsunset.cim.sdk.android.model.proto.CIMProto;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the CIM push SDK's request body (com.farsunset:cim-android-sdk is not served): a key
 * and its string fields, sent to the server as a type-3 frame.
 */
public class SentBody implements Serializable {

    private String key;
    private final long timestamp = System.currentTimeMillis();
    private final Map<String, String> data = new LinkedHashMap<>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void put(String name, String value) {
        if (name != null && value != null) {
            data.put(name, value);
        }
    }

    public String get(String name) {
        return data.get(name);
    }

    /** The body of its frame. */
    public byte[] toByteArray() {
        return CIMProto.SentBody.newBuilder().setKey(key == null ? "" : key).setTimestamp(timestamp)
                .putAllData(data).build().toByteArray();
    }

    @Override
    public String toString() {
        return "SentBody{key=" + key + ", data=" + data + "}";
    }
}
