package callback;

/**
 * The answer of a request, as the server sent it: onSuccess with it, or onError.
 */
public abstract class ResultCallback<T> {

    public abstract void onSuccess(T result) throws Throwable;

    /** True when the error was handled. */
    public boolean onError(Throwable e) {
        return true;
    }
}
