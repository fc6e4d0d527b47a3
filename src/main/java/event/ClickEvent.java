package event;

import com.galvivo.request.net.data.DramaBean;

/**
 * A tap in the search screen's cards: code 0 a keyword of the history (keyword), 3 a drama of
 * the results (drama).
 */
public class ClickEvent {

    public final int code;
    public String keyword;
    public DramaBean drama;

    public ClickEvent(int code) {
        this.code = code;
    }
}
