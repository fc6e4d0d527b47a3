package config;

/**
 * The room socket server's address, an http://host:port URL: the string room_socket_url, set at
 * the start (BaseApplication).
 */
public class ServerConfig {

    public static String socketUrl;
}
