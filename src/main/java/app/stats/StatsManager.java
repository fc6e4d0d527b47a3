package app.stats;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's analytics events: each event is logged and counted.
 */
public class StatsManager {

    private static final StatsManager INSTANCE = new StatsManager();

    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String event, Map<String, String> extra) {
        counts.merge(event, 1, Integer::sum);
        Log.i("StatsManager", event + " " + extra);
    }

    public int getCount(String event) {
        Integer count = counts.get(event);
        return count == null ? 0 : count;
    }
}
