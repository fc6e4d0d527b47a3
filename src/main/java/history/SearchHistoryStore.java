package history;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import app.db.videorecord.SearchHistory;
import app.video.history.SearchHistoryManager;
import search.SearchKeyword;

/**
 * The search screen's history: the keywords searched, the latest first.
 */
public class SearchHistoryStore {

    /** How many keywords the history keeps showing. */
    static final int MAX = 50;

    public static List<SearchKeyword> getKeywords() {
        return new ArrayList<>(SearchHistoryManager.listRecent(MAX));
    }

    public static void clear() {
        SQLite.delete().from(SearchHistory.class).execute();
    }
}
