package cn.dolit.p2p;

import java.util.Locale;

/**
 * Stand-in for the third-party P2P engine that the P2P plugin drives (not served by any
 * registry). It shares no data: it keeps the ports it was started on and the tracker it was
 * given, answers the P2P info of a stream from them, and shuts down.
 */
public class P2pEngine {

    private final int serverPort;
    private final int backupPort;
    private final int chatPort;
    private String trackerUrl = "";
    private boolean running = true;

    public P2pEngine(int serverPort, int backupPort, int chatPort) {
        this.serverPort = serverPort;
        this.backupPort = backupPort;
        this.chatPort = chatPort;
    }

    public synchronized void setTracker(String url) {
        trackerUrl = url == null ? "" : url;
    }

    public synchronized String getTracker() {
        return trackerUrl;
    }

    public int[] getPorts() {
        return new int[]{serverPort, backupPort, chatPort};
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /** The info of a stream: its address, the tracker and the ports; "" once shut down. */
    public synchronized String getInfo(String url) {
        if (!running) {
            return "";
        }
        return String.format(Locale.US, "%s\ntracker: %s\nports: %d/%d/%d, peers: 0", url,
                trackerUrl.isEmpty() ? "-" : trackerUrl, serverPort, backupPort, chatPort);
    }

    public synchronized void shutdown() {
        running = false;
    }
}
