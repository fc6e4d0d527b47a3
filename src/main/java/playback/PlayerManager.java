package playback;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the players that are alive so they can all be released together.
 */
public class PlayerManager {

    public interface Releasable {
        void release();
    }

    private static final PlayerManager INSTANCE = new PlayerManager();

    private final List<Releasable> players = new ArrayList<>();
    private Application application;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
    }

    public Application getApplication() {
        return application;
    }

    public synchronized void add(Releasable player) {
        players.add(player);
    }

    public synchronized void remove(Releasable player) {
        players.remove(player);
    }

    public synchronized void release() {
        for (Releasable player : new ArrayList<>(players)) {
            player.release();
        }
        players.clear();
    }
}
