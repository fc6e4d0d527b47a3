package com.galvivo.request.utils;

/**
 * The outcome of an API request: onSuccess with the data, or onFailure (onError).
 */
public class ApiCallback<T> {

    public void onSuccess(T data) {
    }

    /** A failure; callers that name it onError get it there. */
    public void onFailure(Throwable e) {
        onError(e);
    }

    public void onError(Throwable e) {
    }
}
