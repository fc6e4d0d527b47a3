package session;

/**
 * The app's run: active from the start of the main process.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private volatile boolean active;
    private long startTime;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        startTime = System.currentTimeMillis();
        active = true;
    }

    public boolean isActive() {
        return active;
    }

    public long getStartTime() {
        return startTime;
    }
}
