package network;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.GlobalState;
import net.ApiClient;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Makes the Retrofit service of a client on the server address (GlobalState.apiBaseUrl), on the
 * app's HTTP client (its request headers) with the client's interceptors added. While
 * cacheEnabled is on, the service is made once per server address and kept.
 */
public abstract class Singleton<S, P, R> {

    protected boolean cacheEnabled = true;

    private R cached;
    private String cachedBase;

    @SuppressWarnings("unchecked")
    private Class<R> serviceClass() {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return (Class<R>) ((ParameterizedType) type).getActualTypeArguments()[2];
    }

    protected synchronized R createService(List<Interceptor> interceptors, P options) {
        String base = GlobalState.apiBaseUrl.endsWith("/") ? GlobalState.apiBaseUrl : GlobalState.apiBaseUrl + "/";
        if (cacheEnabled && cached != null && base.equals(cachedBase)) {
            return cached;
        }
        OkHttpClient.Builder client = ApiClient.getInstance().getClient().newBuilder();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                client.addInterceptor(interceptor);
            }
        }
        R service = build(base, client);
        cached = service;
        cachedBase = base;
        return service;
    }

    private R build(String base, OkHttpClient.Builder client) {
        return new Retrofit.Builder()
                .baseUrl(base)
                .client(client.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(serviceClass());
    }

    public R get() {
        return createService(null, null);
    }

    /** A service of its own whose reads time out after the seconds. */
    public R get(int timeoutSeconds) {
        String base = GlobalState.apiBaseUrl.endsWith("/") ? GlobalState.apiBaseUrl : GlobalState.apiBaseUrl + "/";
        return build(base, ApiClient.getInstance().getClient().newBuilder().readTimeout(timeoutSeconds, TimeUnit.SECONDS));
    }

    /** A service of its own, made anew unless cacheEnabled is on. */
    protected R obtainService(List<Interceptor> interceptors, P options) {
        return createService(interceptors, options);
    }
}
