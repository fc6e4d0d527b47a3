package callback;

/**
 * The outcome of one request: onSuccess with the answer, or onError with the failure (true when
 * it was handled).
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T result);

    public boolean onError(Throwable e) {
        return false;
    }
}
