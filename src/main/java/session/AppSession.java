package session;

import com.galvivo.request.net.data.DramaBean;

/**
 * What the user is watching in this run: the current drama.
 */
public class AppSession {

    private static final AppSession INSTANCE = new AppSession();

    public volatile DramaBean current;
    public volatile int movieId = -1;

    public static AppSession getInstance() {
        return INSTANCE;
    }

    /** The drama now watched; fromDetail tells that it came from a loaded detail. */
    public void setCurrentDrama(int id, DramaBean drama, boolean fromDetail) {
        movieId = id;
        current = drama;
    }

    public DramaBean getCurrentDetail() {
        return current;
    }
}
