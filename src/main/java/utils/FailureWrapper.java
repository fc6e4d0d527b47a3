package utils;

import android.util.Log;

import java.util.function.Consumer;

/**
 * Runs a step that may fail without taking its caller down: a failure is logged and dropped.
 */
public class FailureWrapper {

    public static <T> void runSafely(T target, Consumer<T> action) {
        try {
            action.accept(target);
        } catch (RuntimeException e) {
            Log.w("FailureWrapper", e);
        }
    }
}
