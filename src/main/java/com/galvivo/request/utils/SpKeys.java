package com.galvivo.request.utils;

/**
 * Keys of the values the app keeps in its local store.
 */
public class SpKeys {

    /** When the user last did the daily sign, in milliseconds. */
    public static final String LAST_SIGN_KEY = "last_sign_time";

    /** A guest's points. */
    public static final String POINTS_KEY = "user_points";
}
