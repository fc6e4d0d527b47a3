/*
 * Tracks outstanding pending results and task completion sources in two weak-keyed synchronized
 * maps, each entry carrying a flag, so they can be failed in bulk. OooO0O0 registers a task with
 * its flag and attaches an OooOOO_2 listener to that task's OooO00o(). OooO0OO and OooO0Oo both
 * end in OooO0o. OooO0OO fails every entry with a connection-lost status. OooO0Oo fails only the
 * entries whose flag is true. OooO0o0 reports whether either map still holds anything.
 */
package com.google.android.gms.common.api.internal;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import app.tasks.TaskCompletionSource;

public final class OooOOOO {

    /**
     * Keys are weakly held, so an entry drops out once nothing else references its key. The
     * Boolean value decides whether the entry is also failed on the non-forced path.
     */
    private final Map<BasePendingResult<?>, Boolean> OooO00o =
            Collections.synchronizedMap(new WeakHashMap());
    private final Map<TaskCompletionSource<?>, Boolean> OooO0O0 =
            Collections.synchronizedMap(new WeakHashMap());

    /**
     * When z is true, every entry is failed; otherwise only entries whose flag is true are.
     * Iterating a synchronizedMap needs its own lock, so each map is copied under that lock. The
     * callbacks then run on the copies, outside the lock.
     */
    private final void OooO0o(boolean z, Status status) {
        Map<BasePendingResult<?>, Boolean> pendingCopy;

        // Copy results map while synchronized
        synchronized (OooO00o) {
            pendingCopy = new HashMap<>(OooO00o);
        }

        Map<TaskCompletionSource<?>, Boolean> tasksCopy;
        // Copy tasks map while synchronized
        synchronized (OooO0O0) {
            tasksCopy = new HashMap<>(OooO0O0);
        }

        // Process pending results
        for (Map.Entry<BasePendingResult<?>, Boolean> entry : pendingCopy.entrySet()) {
            // Example: with z false, an entry stored with false is skipped and left untouched.
            if (z || entry.getValue()) {
                entry.getKey().OooO0Oo(status);
            }
        }

        // Process pending tasks
        for (Map.Entry<TaskCompletionSource<?>, Boolean> entry : tasksCopy.entrySet()) {
            if (z || entry.getValue()) {
                // Tasks receive the same status wrapped in an ApiException rather than the raw
                // Status.
                entry.getKey().OooO0OO(new ApiException(status));
            }
        }
    }

    /**
     * The flag stored here is what OooO0o later checks when z is false.
     */
    final <TResult> void OooO0O0(TaskCompletionSource<TResult> taskCompletionSource, boolean z) {
        OooO0O0.put(taskCompletionSource, z);
        taskCompletionSource.OooO00o().OooO0O0(new OooOOO_2(this, taskCompletionSource));
    }

    /**
     * Example: i=1 and str="x" give "The connection to Google Play services was lost due to
     * service disconnection. Last reason for disconnect: x". Any i other than 1 or 3 adds no
     * cause.
     */
    final void OooO0OO(int i, @Nullable String str) {
        StringBuilder sb = new StringBuilder("The connection to Google Play services was lost");

        if (i == 1) {
            sb.append(" due to service disconnection.");
        } else if (i == 3) {
            sb.append(" due to dead object exception.");
        }

        if (str != null) {
            sb.append(" Last reason for disconnect: ");
            sb.append(str);
        }

        // Forced path: every tracked entry is failed with status code 20, whatever its flag.
        OooO0o(true, new Status(20, sb.toString()));
    }

    public final void OooO0Oo() {
        // Non-forced path: only entries registered with a true flag are failed.
        OooO0o(false, OooO0O0_2.OooOo00);
    }

    final boolean OooO0o0() {
        return !OooO00o.isEmpty() || !OooO0O0.isEmpty();
    }

    /**
     * Static accessor that exposes the task map to other code in this package.
     */
    static Map OooO00o(OooOOOO registry) {
        return registry.OooO0O0;
    }
}
