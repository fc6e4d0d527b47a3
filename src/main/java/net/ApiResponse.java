package net;

import com.google.gson.annotations.SerializedName;

/**
 * The server's JSON envelope: {code, msg, data}; code 200 is success.
 */
public class ApiResponse<T> {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
