package app.header;

import java.util.Map;

/**
 * Part of the caching proxy stand-in (app.proxy): the extra request headers the proxy sends to
 * the origin for a URL.
 */
public interface HeaderProvider {

    Map<String, String> addHeaders(String url);
}
