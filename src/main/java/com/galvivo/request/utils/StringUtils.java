package com.galvivo.request.utils;

/**
 * Entry point for the app's encrypted constants. Their decoding is not part of this build:
 * every encrypted value reads as empty, so what needs one (ads, statistics keys, licences) stays
 * off.
 */
public class StringUtils {

    public static String decrypt(String encrypted) {
        return "";
    }

    public static String normalize(String encrypted) {
        return decrypt(encrypted);
    }
}
