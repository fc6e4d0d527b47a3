/*
 * Decodes Base64 text with Android's default flags after turning it into ASCII bytes.
 */
package util2;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public abstract class Base64Utils {


    public static byte[] decodeBase64(String asciiString) {
        try {
            return Base64.decode(asciiString.getBytes("US-ASCII"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if US-ASCII is unsupported; malformed Base64 makes Android's decode throw
        // IllegalArgumentException instead.
        return null;
    }


}
