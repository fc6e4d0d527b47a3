package cast.client;

// Base listener; subclasses override the events they handle.
public class CastEventListener {

    /**
     * Each default throws NullPointerException, so a subclass must override every event it
     * receives.
     */
    public void onApplicationStatusChanged() {
        throw null;
    }

    public void onVolumeChanged(int code) {
        throw null;
    }

    public void onActiveInputChanged(int code) {
        throw null;
    }

    public void onStandbyChanged(int code) {
        throw null;
    }
}
