package device;

/**
 * The install channel the app was distributed through.
 */
public class ChannelHolder {

    private static String channel = "";

    public static void setChannel(String name) {
        channel = name;
    }

    public static String getChannel() {
        return channel;
    }
}
