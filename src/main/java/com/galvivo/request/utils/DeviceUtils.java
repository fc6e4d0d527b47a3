package com.galvivo.request.utils;

import java.util.ArrayList;
import java.util.List;

import config.PortConfig;

/**
 * Device-side defaults of the P2P settings, used when the server config has none.
 */
public class DeviceUtils {

    /** No default tracker: P2P needs config "config.p2p.tracker". */
    public static String defaultTrackerUrl = "";

    /** The server, backup and chat ports, in that order. */
    public static List<Short> getDefaultP2pPorts() {
        List<Short> ports = new ArrayList<>();
        ports.add((short) PortConfig.serverPort);
        ports.add(PortConfig.backupPort);
        ports.add(PortConfig.chatPort);
        return ports;
    }
}
