package com.windmill.sdk;

/**
 * Stand-in for the WindMill ad SDK (not served by any registry): an ad request's error.
 */
public class WindMillError {

    public static final int ERROR_NO_AD = 204;

    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public static WindMillError noAd() {
        return new WindMillError(ERROR_NO_AD, "no ad: the ad SDK is a stand-in");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return errorCode + ":" + message;
    }
}
