/*
 * Brings a callback added after onCreate up to the fragment's current lifecycle state. It replays,
 * in order, each event the fragment has already passed. The state is read when the task runs, not
 * when it was posted. For example, a fragment at state 3 delivers onCreate, onStart and onResume.
 * A fragment at state 5 delivers all five events, ending with onDestroy.
 */
package internal.api;

import com.google.android.gms.common.api.internal.LifecycleCallback;

/**
 * Works on main looper to asynchronously call the LifecycleCallback callbacks when
 * a callback is added after the corresponding lifecycle state has been reached.
 */
final class LifecycleStartTask implements Runnable {
    final String tag;
    final LifecycleFragment fragment;
    final LifecycleCallback callback;

    LifecycleStartTask(LifecycleFragment fragment, LifecycleCallback callback, String tag) {
        this.fragment = fragment;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public final void run() {
        LifecycleFragment fragment = this.fragment;
        if (LifecycleFragment.getLifecycleState(fragment) > 0) {
            // Hands over only the section of the saved state stored under this callback's tag, or
            // null if nothing was saved.
            callback.onCreate(LifecycleFragment.getSavedState(fragment) != null ? LifecycleFragment.getSavedState(fragment).getBundle(tag) : null);
        }
        if (LifecycleFragment.getLifecycleState(fragment) >= 2) {
            callback.onStart();
        }
        if (LifecycleFragment.getLifecycleState(fragment) >= 3) {
            callback.onResume();
        }
        if (LifecycleFragment.getLifecycleState(fragment) >= 4) {
            callback.onStop();
        }
        if (LifecycleFragment.getLifecycleState(fragment) >= 5) {
            callback.onDestroy();
        }
    }
}
