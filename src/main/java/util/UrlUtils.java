package util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import app.core.GlobalState;

/**
 * URL helpers: cleaning, resolving paths against the server, encoding and cache keys.
 */
public class UrlUtils {

    /** The URL trimmed, with "//host" URLs given http; "" for null. */
    public static String normalize(String url) {
        if (url == null) {
            return "";
        }
        url = url.trim();
        if (url.startsWith("//")) {
            url = "http:" + url;
        }
        return url;
    }

    /** A path on the app's server ("/...") made absolute against the server address. */
    public static String resolve(String url) {
        url = normalize(url);
        if (url.startsWith("/") && !TextUtils.isEmpty(GlobalState.apiBaseUrl)) {
            return GlobalState.apiBaseUrl + url;
        }
        return url;
    }

    /** An image address: a server path made absolute; "" for null. */
    public static String fixUrl(String url) {
        return resolve(url);
    }

    /** A download address: an absolute URL as it is, a server path made absolute. */
    public static String buildUrl(String url) {
        return resolve(url);
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** The bytes as lower-case hex, e.g. a digest's. */
    public static String encode(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The parameters as a query or form body: "a=1&b=x%20y", each value URL-encoded. */
    public static String buildQuery(Map<String, Object> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(encode(param.getKey())).append('=').append(encode(String.valueOf(param.getValue())));
        }
        return query.toString();
    }

    /** A key for the URL that is safe as a file name: the hex MD5 of the URL. */
    public static String getUrlKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8));
            return encode(digest);
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }

    /** Whether a server answer's code means success (200). */
    public static boolean isSuccessCode(int code) {
        return code == 200;
    }
}
