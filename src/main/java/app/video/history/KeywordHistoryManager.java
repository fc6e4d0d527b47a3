/*
 * Keeps one row per search keyword in a DBFlow table, holding the keyword, a pubec value and an
 * update timestamp. saveOrUpdate is the only write path and refreshes the timestamp when the same
 * keyword is saved again. listRecent reads rows back ordered on that timestamp. delete and query
 * match on the exact keyword text.
 */
package app.video.history;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

import app.db.videorecord.KeywordHistoryTable;
import app.db.videorecord.KeywordHistory;

public class KeywordHistoryManager {

    /**
     * max is passed straight to LIMIT, so it caps how many rows come back after they are ordered
     * on the update-time column.
     */
    public static List<KeywordHistory> listRecent(int max) {
        return SQLite.select().from(KeywordHistory.class)
                .orderBy(OrderBy.fromNameAlias(KeywordHistoryTable.UPDATE_TIME.getNameAlias())).limit(max).queryList();
    }

    public static void saveOrUpdate(String keywords, String pubec) {
        // Null or empty keywords are dropped before any database work, so no blank row is ever
        // stored.
        if (TextUtils.isEmpty(keywords)) {
            return;
        }
        KeywordHistory data = SQLite.select().from(KeywordHistory.class)
                .where(KeywordHistoryTable.KEYWORDS.eq(keywords)).querySingle();
        // No row for this keyword yet, so insert one; otherwise the same fields are overwritten
        // and the row is updated in place.
        if (data == null) {
            data = new KeywordHistory();
            data.setUpdateTime(new Date());
            data.setKeywords(keywords);
            data.setPubec(pubec);
            data.save();
        } else {
            data.setUpdateTime(new Date());
            data.setKeywords(keywords);
            data.setPubec(pubec);
            data.update();
        }
    }

    public static void delete(String keywords) {
        SQLite.delete().from(KeywordHistory.class).where(KeywordHistoryTable.KEYWORDS.eq(keywords)).execute();
    }

    public static KeywordHistory query(String keyword) {
        return SQLite.select().from(KeywordHistory.class).where(KeywordHistoryTable.KEYWORDS.eq(keyword)).querySingle();
    }
}
