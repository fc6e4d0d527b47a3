package codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding of single values.
 */
public class UrlUtils {

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
