package com.galvivo.request.utils;

/**
 * The outcome of an API request: onSuccess with the data, or onFailure.
 */
public class ApiCallback<T> {

    public void onSuccess(T data) {
    }

    public void onFailure(Throwable e) {
    }
}
