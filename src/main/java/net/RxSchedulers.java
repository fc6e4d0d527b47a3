package net;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the IO threads and hands its outcome to the main thread as notifications,
 * the form ResponseCallback reads: the answer, then completion, or the failure.
 */
public class RxSchedulers {

    @SuppressWarnings("rawtypes")
    public static final FlowableTransformer IO_MAIN = upstream -> upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .materialize();

    @SuppressWarnings("rawtypes")
    public static FlowableTransformer applySchedulers() {
        return IO_MAIN;
    }

    @SuppressWarnings("rawtypes")
    public static FlowableTransformer applyStringSchedulers() {
        return IO_MAIN;
    }
}
