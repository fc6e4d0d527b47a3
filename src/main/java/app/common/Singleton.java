package app.common;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import net.ApiClient;

/**
 * The holder of a server API (its first type): the API on the server address, made anew for each
 * request so that it follows the address in use.
 */
public abstract class Singleton<A, B, C> {

    @SuppressWarnings("unchecked")
    private Class<A> apiClass() {
        Type type = getClass().getGenericSuperclass();
        return (Class<A>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    public A get() {
        return ApiClient.create(apiClass(), 0);
    }

    /** The API with reads that time out after the seconds. */
    public A get(int timeoutSeconds) {
        return ApiClient.create(apiClass(), timeoutSeconds);
    }
}
