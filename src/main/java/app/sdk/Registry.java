/*
 * Holds SDK-wide registrations: parameter providers grouped by w key, a header map, four listener
 * lists and one crash callback, and SdkGlobals keeps a single static instance. The listener lists
 * are copy-on-write, so iteration during a concurrent add sees a snapshot. Every getter returns
 * the live field object rather than a copy.
 */
package app.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.xj.hf.w;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {

    /**
     * getProviders returns null for any key with no entry here.
     */
    private Map<w,List<ParamProvider>> paramProviders = new HashMap<>();
    
    private Map<String, String> headers = new HashMap<>();

    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private final List<Object> activityListeners = new CopyOnWriteArrayList<>();
    private final List<Object> taskListeners = new CopyOnWriteArrayList<>();
    private final List<Object> serviceListeners = new CopyOnWriteArrayList<>();


    @NonNull
    public List<Object> getActivityListeners() {
        return activityListeners;
    }

    private CrashCallback crashHandler = null;

    @Nullable
    public CrashCallback getCrashHandler() {
        return crashHandler;
    }

    @NonNull
    public List<Object> getServiceListeners() {
        return serviceListeners;
    }

    @Nullable
    public List<ParamProvider> getProviders(w opCode) {
        return paramProviders.get(opCode);
    }

    /**
     * Replaces any previous handler; passing null clears it, and getCrashHandler then returns
     * null.
     */
    void setCrashHandler(CrashCallback handler) {

        crashHandler = handler;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Package-private, so only app.sdk code adds headers; a key that is already present is
     * overwritten by the new value.
     */
    void putHeaders(Map<? extends String, ? extends String> values) {

        headers.putAll(values);
    }
}
