package session;

import com.galvivo.request.net.data.DramaBean;

/**
 * What the user is watching in this run: the current drama, and the room being entered.
 */
public class AppSession {

    private static final AppSession INSTANCE = new AppSession();

    public volatile DramaBean current;
    public volatile String movieId;
    public volatile String roomId;

    public static AppSession getInstance() {
        return INSTANCE;
    }

    /** The drama now watched; fromDetail tells that it came from a loaded detail. */
    public void setCurrentDrama(int id, DramaBean drama, boolean fromDetail) {
        movieId = String.valueOf(id);
        current = drama;
    }

    public DramaBean getCurrentDetail() {
        return current;
    }
}
