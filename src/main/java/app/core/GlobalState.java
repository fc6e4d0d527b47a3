/*
 * Holds static fields shared across the process, starting as false, "", or 0 until other code
 * assigns them.
 */
package app.core;

/**
 * 全局共同状态
 */
public class GlobalState {

    public static boolean flagState = false;

    public static String channel = "";

    public static String fileProviderAuthority = "";

    public static String pathState = "";

    public static String apiBaseUrl = "";

    public static String titleState = "";

    public static String keyState = "";

    public static String textState = "";

    public static long versionCode = 0;
}
