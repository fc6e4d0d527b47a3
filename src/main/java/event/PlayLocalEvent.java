package event;

import com.galvivo.request.net.data.DramaBean;

/**
 * Asks the screen that lists the downloads to play this drama's downloaded file itself.
 */
public class PlayLocalEvent {

    public final DramaBean drama;
    public final String path;

    public PlayLocalEvent(DramaBean drama, String path) {
        this.drama = drama;
        this.path = path;
    }
}
