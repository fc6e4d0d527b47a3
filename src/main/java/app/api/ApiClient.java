/*
 * Gives one shared ApiClient whose inherited service factory builds ApiService instances.
 * getService builds with the client's interceptor list. getNewService first switches off the
 * inherited cacheEnabled flag on the shared instance, then builds through obtainService with no
 * arguments.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;

import net.telmelor.NetworkErrorInterceptor;

import network.Singleton;

import okhttp3.Interceptor;

public class ApiClient extends Singleton<ApiService, Object, ApiService> {

    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call.
         */
        static ApiClient instance = new ApiClient();
    }
    public static ApiService getService() {
        return ApiClient.getInstance().buildService();
    }

    public static ApiClient getInstance()
    {

        // The holder has already set the field on load, so this locked path runs only if the field
        // is later set back to null.
        if (InstanceHolder.instance == null)
            synchronized (Singleton.class) {
                if (InstanceHolder.instance == null)
                    InstanceHolder.instance = new ApiClient();
            }
        return InstanceHolder.instance;
    }


    public static ApiService getNewService() {
        // The flag is changed on the shared instance, not on a copy, so later calls through that
        // instance also see it off.
        ApiClient.getInstance().cacheEnabled = false;
        return ApiClient.getInstance().obtainService(null, null);
    }
    public ApiService buildService(){
        return super.createService(interceptors,null);
    }
    /**
     * Field initialisers run before the constructor body, so the list already exists when the
     * interceptor is added.
     */
    private List<Interceptor> interceptors = new ArrayList<>();
    private ApiClient()
    {

        interceptors.add(new NetworkErrorInterceptor());
    }


}
