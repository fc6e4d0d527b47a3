package com.galvivo.request.net.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import layout.JsonUtils;

/**
 * A server answer in the {code, msg, data} envelope, kept as its JSON so that data can be read as
 * whatever type the caller needs. Code 200 is success.
 */
public class BaseResp {

    private int code = -1;
    private String msg;
    private JsonElement data;

    public BaseResp(String json) {
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            if (object.has("code")) {
                code = object.get("code").getAsInt();
            }
            if (object.has("msg") && !object.get("msg").isJsonNull()) {
                msg = object.get("msg").getAsString();
            }
            data = object.get("data");
        } catch (RuntimeException e) {
            msg = e.getMessage();
        }
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** data as JSON text; null when there is none. */
    public String getDataString() {
        return data == null || data.isJsonNull() ? null : data.toString();
    }

    public <T> T getData(Type type) {
        return JsonUtils.getInstance().getGson().fromJson(data, type);
    }

    /** When lenient, data that does not fit the type reads as null instead of throwing. */
    public <T> T getData(Class<T> clazz, boolean lenient) {
        try {
            return JsonUtils.getInstance().getGson().fromJson(data, clazz);
        } catch (RuntimeException e) {
            if (lenient) {
                return null;
            }
            throw e;
        }
    }
}
