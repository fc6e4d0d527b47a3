package server;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.core.GlobalState;
import net.ApiClient;
import net.ResponseCallback;
import net.RxSchedulers;
import okhttp3.ResponseBody;

/**
 * Checks that the app's server answers, and keeps which app modules are switched off.
 */
public class ServerCheck {

    public interface Callback {
        void onServerError();

        void onServerOk();
    }

    static final String CHECK_PATH = "/api/v1/server/check";

    private static final ServerCheck INSTANCE = new ServerCheck();
    private static final Set<String> disabledModules = Collections.synchronizedSet(new HashSet<>());

    private volatile boolean serverOk;
    private Callback callback;

    public static ServerCheck getInstance() {
        return INSTANCE;
    }

    public static void disableModule(String module) {
        disabledModules.add(module);
    }

    public static boolean isModuleDisabled(String module) {
        return disabledModules.contains(module);
    }

    /** Whether the last check in this run found the server up. */
    public boolean isServerOk() {
        return serverOk;
    }

    /**
     * Asks the server for its state; the callback hears, on the main thread, whether it answered
     * with code 200.
     */
    @SuppressWarnings("unchecked")
    public void checkServer(Callback callback) {
        this.callback = callback;
        if (TextUtils.isEmpty(GlobalState.apiBaseUrl)) {
            serverOk = false;
            callback.onServerError();
            return;
        }
        ApiClient.getInstance().getResponseBody(GlobalState.apiBaseUrl + CHECK_PATH)
                .compose(RxSchedulers.IO_MAIN)
                .subscribe(new ResponseCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) throws Exception {
                        serverOk = new JSONObject(body.string()).optInt("code") == 200;
                        notifyResult();
                    }

                    @Override
                    public boolean onError(Throwable e) {
                        serverOk = false;
                        notifyResult();
                        return true;
                    }
                });
    }

    private void notifyResult() {
        Callback target = callback;
        if (target == null) {
            return;
        }
        if (serverOk) {
            target.onServerOk();
        } else {
            target.onServerError();
        }
    }

    /** Forgets the waiting screen, so a late answer reaches no one. */
    public void release() {
        callback = null;
    }
}
