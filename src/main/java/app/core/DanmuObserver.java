package app.core;

import android.util.Log;

import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Notification;

/**
 * The subscriber of a list's page request: onSuccess with the answer, onFailure with the
 * failure (also one thrown by onSuccess). It reads the answers of RxSchedulers' streams, which
 * come as notifications, and of plain ones.
 */
public abstract class DanmuObserver<T> implements FlowableSubscriber<Object> {

    protected final Object owner;

    public DanmuObserver() {
        this(null);
    }

    public DanmuObserver(Object owner) {
        this.owner = owner;
    }

    public abstract void onSuccess(T result) throws Throwable;

    /** Returns true when the failure was handled. */
    public boolean onFailure(Throwable e) {
        Log.w("DanmuObserver", "request failed: " + e);
        return false;
    }

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(Object item) {
        if (item instanceof Notification) {
            Notification<T> notification = (Notification<T>) item;
            if (notification.isOnError()) {
                onFailure(notification.getError());
                return;
            }
            if (!notification.isOnNext()) {
                return;
            }
            item = notification.getValue();
        }
        try {
            onSuccess((T) item);
        } catch (Throwable e) {
            onFailure(e);
        }
    }

    @Override
    public void onError(Throwable t) {
        onFailure(t);
    }

    @Override
    public void onComplete() {
    }
}
