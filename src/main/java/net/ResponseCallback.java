package net;

import android.util.Log;

import io.reactivex.Notification;
import io.reactivex.functions.Consumer;

/**
 * The end of a request made through RxSchedulers: it receives the request's outcome on the main
 * thread, as onSuccess with the answer or as onError (then onFailure) with the failure. A
 * failure inside onSuccess is handed to onError too.
 */
public abstract class ResponseCallback<T> implements Consumer<Object> {

    public abstract void onSuccess(T t) throws Exception;

    public boolean onError(Throwable e) {
        return onFailure(e);
    }

    /** Returns true when the failure was handled. */
    public boolean onFailure(Throwable e) {
        Log.w("ResponseCallback", "request failed: " + e);
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void accept(Object item) {
        if (!(item instanceof Notification)) {
            deliver((T) item);
            return;
        }
        Notification<T> notification = (Notification<T>) item;
        if (notification.isOnNext()) {
            deliver(notification.getValue());
        } else if (notification.isOnError()) {
            onError(notification.getError());
        }
    }

    private void deliver(T value) {
        try {
            onSuccess(value);
        } catch (Exception e) {
            onError(e);
        }
    }
}
