package com.galvivo.request.utils;

/**
 * The outcome of a request, as the cards and screens take it: the same callback as ApiCallback.
 */
public class RequestCallback<T> extends ApiCallback<T> {
}
