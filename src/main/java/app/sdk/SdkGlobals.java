/*
 * Static holder for SDK-wide state: application context, dispatcher, config holder, registry and a
 * lazily built SdkCore singleton. init must run before getInstance or getDispatcher give useful
 * results, because the core is built from getAppContext() and the dispatcher is created only
 * inside init. If getInstance is called first, the core is constructed with a null context and
 * that instance is kept.
 */
package app.sdk;

import app.core.ConfigHolder;
import app.core.SdkCore;
import app.core.SdkDispatcher;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public final class SdkGlobals {

    private static Context appContext;

    private static ConfigHolder configHolder = new ConfigHolder();

    @SuppressLint("StaticFieldLeak")
    private static SdkDispatcher dispatcher;

    private static volatile SdkCore instance = null;

    /**
     * Double-checked locking: the volatile field lets other threads see a fully constructed
     * SdkCore, and the second null check inside the lock stops two racing threads from each
     * building one.
     */
    public static SdkCore getInstance() {
        if (SdkGlobals.instance == null) {
            synchronized (SdkGlobals.class) {
                if (SdkGlobals.instance == null) {
                    SdkGlobals.instance = new SdkCore(getAppContext());
                }
            }
        }

        return SdkGlobals.instance;
    }

    private static String channel = "default";

    private static long initTime;

    public static String getChannel() {
        return SdkGlobals.channel;
    }

    /**
     * Starts null and getErrorMessages returns it as is, so callers must handle null.
     */
    private static volatile ConcurrentHashMap<Integer, String> errorMessages = null;

    public static ConcurrentHashMap<Integer, String> getErrorMessages() {
        return errorMessages;
    }

    private static boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    private static Registry registry = new Registry();

    public static Registry getRegistry() {
        return registry;
    }

    private static volatile String processName = null;

    public static String getProcessName() {
        return processName;
    }

    public static ConfigHolder getConfigHolder() {
        return configHolder;
    }

    private static volatile int status;

    public static int getStatus() {
        return status;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static SdkDispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * Package-private; each call replaces the context and dispatcher but leaves an already created
     * SdkCore untouched.
     */
    static void init(Context context,
                     AppInfo appInfo) {

        // Milliseconds since the epoch, read back by getInitTime; it stays 0 until init runs.
        initTime = System.currentTimeMillis();

        appContext = context;

        dispatcher = new SdkDispatcher(
                getAppContext(),
                appInfo);
    }

    public static long getInitTime() {
        return initTime;
    }
}
