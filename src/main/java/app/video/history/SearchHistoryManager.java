/*
 * Keeps one search-history row per keyword in a DBFlow table. touchSearch creates or refreshes the
 * row. updateSearchKeyword and updateSearchStatus only change a row that already exists, so they
 * take effect only after the keyword has been stored. Every write also resets the update time,
 * which listRecent orders on.
 */
package app.video.history;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

import app.db.videorecord.SearchHistory;
import app.db.videorecord.SearchHistoryTable;

public class SearchHistoryManager {

    public static List<SearchHistory> listRecent(int max) {
        return SQLite.select().from(SearchHistory.class)
                .orderBy(OrderBy.fromNameAlias(SearchHistoryTable.UPDATE_TIME.getNameAlias())).limit(max).queryList();
    }

    /**
     * Calling this again for the same keyword moves it forward in update-time order instead of
     * adding a duplicate row.
     */
    public static void touchSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        SearchHistory data = SQLite.select().from(SearchHistory.class)
                .where(SearchHistoryTable.KEYWORD.eq(keyword)).querySingle();
        if (data == null) {
            data = new SearchHistory();
        }
        data.setUpdateTime(new Date());
        data.setKeyword(keyword);
        // One save() call covers both the new and the found row; DBFlow's save inserts or updates
        // depending on whether the row already exists.
        data.save();
    }

    /**
     * The guard checks lastID, not keyword. A keyword with no stored row makes this call a no-op
     * rather than creating the row.
     */
    public static void updateSearchKeyword(String keyword, String lastID) {
        if (TextUtils.isEmpty(lastID)) {
            return;
        }
        SearchHistory data = SQLite.select().from(SearchHistory.class)
                .where(SearchHistoryTable.KEYWORD.eq(keyword)).querySingle();
        if (data == null) {
            return;
        }
        data.setUpdateTime(new Date());
        data.setKeyword(keyword);
        data.setLastId(lastID);
        data.save();
    }

    /**
     * Only the keyword is checked for emptiness; a null or empty queryId is still written over the
     * stored one.
     */
    public static void updateSearchStatus(String keyword, String queryId) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        SearchHistory data = SQLite.select().from(SearchHistory.class)
                .where(SearchHistoryTable.KEYWORD.eq(keyword)).querySingle();
        if (data == null) {
            return;
        }
        data.setUpdateTime(new Date());
        data.setKeyword(keyword);
        data.setQueryId(queryId);
        data.save();
    }

    /**
     * Removes every row whose keyword equals the argument exactly; unmatched input deletes
     * nothing.
     */
    public static void delete(String keyword) {
        SQLite.delete().from(SearchHistory.class).where(SearchHistoryTable.KEYWORD.eq(keyword)).execute();
    }

    public static SearchHistory query(String keyword) {
        return SQLite.select().from(SearchHistory.class).where(SearchHistoryTable.KEYWORD.eq(keyword)).querySingle();
    }
}
