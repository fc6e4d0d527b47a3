package com.farsunset.cim.sdk.android;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the CIM push SDK's listener list: CIMEventBroadcastReceiver hands each event to the
 * registered listeners, highest dispatch order first.
 */
public class CIMListenerManager {

    private static final List<CIMEventListener> listeners = new ArrayList<>();

    public static synchronized void registerMessageListener(CIMEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            listeners.sort((a, b) -> Integer.compare(b.getEventDispatchOrder(), a.getEventDispatchOrder()));
        }
    }

    public static synchronized void removeMessageListener(CIMEventListener listener) {
        listeners.remove(listener);
    }

    /** Hands an event to each listener; on a copy, so a listener may remove itself meanwhile. */
    static void dispatch(Consumer<CIMEventListener> event) {
        List<CIMEventListener> copy;
        synchronized (CIMListenerManager.class) {
            copy = new ArrayList<>(listeners);
        }
        for (CIMEventListener listener : copy) {
            event.accept(listener);
        }
    }
}
