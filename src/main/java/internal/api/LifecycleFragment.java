/*
 * Attaches one headless fragment to an activity through getFragment, and relays each lifecycle
 * event to every callback registered under a tag. The fragment records how far its lifecycle has
 * progressed. A callback added late is brought up to that state by a LifecycleStartTask posted to
 * the main looper. Saved state is split per tag: each callback writes and later reads its own
 * nested Bundle stored under its tag.
 */
package internal.api;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import handler.MainThreadHandler;

/**
 * Headless fragment, one per activity, that forwards its lifecycle events to the
 * {@link LifecycleCallback}s registered on it by tag.
 */
public final class LifecycleFragment extends Fragment implements LifecycleHost {
    /**
     * Cache from activity to fragment. The map's weak keys and the WeakReference values mean the
     * cache keeps neither the activity nor the fragment alive.
     */
    private static final WeakHashMap<Activity, WeakReference<LifecycleFragment>> fragmentsByActivity = new WeakHashMap<>();
    /**
     * Keyed by tag and wrapped so that single put, get and containsKey calls are synchronized.
     * Iteration over its views is not covered by that wrapper.
     */
    private final Map<String, LifecycleCallback> callbacks = Collections.synchronizedMap(new ArrayMap<>());
    /**
     * Progress marker: 0 means not yet created, then 1 created, 2 started, 3 resumed, 4 stopped
     * and 5 destroyed. Values above 0 make addCallback schedule a catch-up.
     */
    private int lifecycleState = 0;

    /**
     * Bundle given to onCreate, kept so that a callback added later can still receive its own
     * section of it.
     */
    @Nullable
    private Bundle savedState;

    @Override
    @Nullable
    public final <T extends LifecycleCallback> T getCallback(String tag, Class<T> type) {
        // Returns null when the tag is absent. A callback of another type under the tag throws
        // ClassCastException.
        return type.cast(callbacks.get(tag));
    }

    @Override
    @Nullable
    public final Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public final void addCallback(String tag, @NonNull LifecycleCallback callback) {
        if (callbacks.containsKey(tag)) {
            // Presizes the builder. The two literals are 27 and 32 characters long, giving 59. For
            // the tag "map" the capacity is 3 + 59 = 62.
            int capacity = String.valueOf(tag).length() + 59;
            String msg = new StringBuilder(capacity)
                    .append("LifecycleCallback with tag ")
                    .append(tag)
                    .append(" already added to this fragment.")
                    .toString();
            throw new IllegalArgumentException(msg);
        }
        callbacks.put(tag, callback);
        // Once onCreate has run, a new callback would miss the earlier events, so a task is posted
        // to replay them. It runs on the main thread after this call returns.
        if (lifecycleState > 0) {
            new MainThreadHandler(Looper.getMainLooper()).post(new LifecycleStartTask(this, callback, tag));
        }
    }

    @Override
    public final void dump(String prefix, @Nullable FileDescriptor fd, PrintWriter writer, @Nullable String[] args) {
        super.dump(prefix, fd, writer, args);
        for (LifecycleCallback lifecycleCallback : callbacks.values()) {
            lifecycleCallback.dump(prefix, fd, writer, args);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (LifecycleCallback lifecycleCallback : callbacks.values()) {
            lifecycleCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleState = 1;
        savedState = savedInstanceState;
        for (Map.Entry<String, LifecycleCallback> entry : callbacks.entrySet()) {
            // Each callback receives only the nested Bundle saved under its own tag, or null when
            // there is no saved state.
            entry.getValue().onCreate(savedInstanceState != null ? savedInstanceState.getBundle(entry.getKey()) : null);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        lifecycleState = 5;
        for (LifecycleCallback lifecycleCallback : callbacks.values()) {
            lifecycleCallback.onDestroy();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        lifecycleState = 3;
        for (LifecycleCallback lifecycleCallback : callbacks.values()) {
            lifecycleCallback.onResume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // With no target bundle there is nowhere to save, so callbacks are not asked to write.
        if (bundle == null) {
            return;
        }
        // Each callback writes into a fresh Bundle, stored under its tag so that onCreate can
        // return it to the same callback.
        for (Map.Entry<String, LifecycleCallback> entry : callbacks.entrySet()) {
            Bundle bundleForCallback = new Bundle();
            entry.getValue().onSaveInstanceState(bundleForCallback);
            bundle.putBundle(entry.getKey(), bundleForCallback);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        lifecycleState = 2;
        for (LifecycleCallback lifecycleCallback : callbacks.values()) {
            lifecycleCallback.onStart();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        lifecycleState = 4;
        for (LifecycleCallback lifecycleCallback : callbacks.values()) {
            lifecycleCallback.onStop();
        }
    }

    public static LifecycleFragment getFragment(Activity activity) {
        LifecycleFragment fragment;
        WeakReference<LifecycleFragment> ref = fragmentsByActivity.get(activity);

        // Fast path: the cached fragment is reused while the weak reference still holds it.
        if (ref != null && (fragment = ref.get()) != null) {
            return fragment;
        }
        // Falls back to the fragment manager, which can still hold the fragment after the cache
        // entry is gone.
        try {
            fragment = (LifecycleFragment) activity.getFragmentManager().findFragmentByTag("LifecycleFragmentImpl");
        } catch (ClassCastException e) {
            throw new IllegalStateException("Fragment with tag LifecycleFragmentImpl is not a LifecycleFragmentImpl", e);
        }
        // A fragment that is being removed is treated as absent, so a fresh one is attached.
        if (fragment == null || (fragment.isRemoving())) {
            fragment = new LifecycleFragment();
            // Allows the commit even after the activity's state has been saved. The fragment is
            // added without a view, under the lookup tag.
            activity.getFragmentManager().beginTransaction().add(fragment, "LifecycleFragmentImpl").commitAllowingStateLoss();
        }
        // Caches whichever fragment was found or created, so the next call for this activity skips
        // the lookup.
        fragmentsByActivity.put(activity, new WeakReference<>(fragment));
        return fragment;
    }

    /**
     * Static accessors let LifecycleStartTask read the private state.
     */
    static int getLifecycleState(LifecycleFragment fragment) {
        return fragment.lifecycleState;
    }

    static Bundle getSavedState(LifecycleFragment fragment) {
        return fragment.savedState;
    }
}
