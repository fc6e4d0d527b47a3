/*
 * Mutable static port numbers; chat and backup ports are stored as shorts.
 */
package config;

public class PortConfig {

    public static int serverPort = 8777;
    public static short chatPort = (short) 7020;
    public static short backupPort = (short) 7010;

}
