package debug;

/**
 * The app-wide debug switch.
 */
public class DebugConfig {

    private static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }
}
