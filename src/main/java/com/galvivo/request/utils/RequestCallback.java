package com.galvivo.request.utils;

/**
 * The outcome of a request, as the cards and screens take it: the same callback as ApiCallback.
 */
public class RequestCallback<T> extends ApiCallback<T> {

    /** A failure reaches onError too, for the screens that take it under that name. */
    @Override
    public void onFailure(Throwable e) {
        onError(e);
    }

    public void onError(Throwable e) {
    }
}
