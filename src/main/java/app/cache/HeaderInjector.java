/*
 * Hands the proxy one static, shared header map for every URL; the map is refilled before each
 * playback, and the url argument is ignored.
 */
package app.cache;

import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.util.HashMap;
import java.util.Map;

import app.header.HeaderProvider;

public class HeaderInjector implements HeaderProvider {
    public static final Map<String, String> headers = new HashMap<>();

    @Override
    public Map<String, String> addHeaders(String url) {
        Debuger.printfLog("****** proxy addHeaders ****** " + headers.size());
        return headers;
    }
}
