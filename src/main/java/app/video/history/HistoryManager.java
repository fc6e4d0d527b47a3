package app.video.history;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

import app.db.videorecord.DanmuPresenter;
import app.db.videorecord.DanmuPresenterTable;

/**
 * The web tab's browsing history, one row per address, the latest first.
 */
public class HistoryManager {

    public static List<DanmuPresenter> listRecent(int max) {
        return SQLite.select().from(DanmuPresenter.class)
                .orderBy(OrderBy.fromNameAlias(DanmuPresenterTable.UPDATE_TIME.getNameAlias())).limit(max).queryList();
    }

    /**
     * An empty address is ignored. Opening an address again moves it to the top and keeps the
     * newest title it has.
     */
    public static void save(String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DanmuPresenter data = SQLite.select().from(DanmuPresenter.class)
                .where(DanmuPresenterTable.URL.eq(url)).querySingle();
        if (data == null) {
            data = new DanmuPresenter();
            data.setUrl(url);
        }
        if (!TextUtils.isEmpty(title)) {
            data.setTitle(title);
        }
        data.setUpdateTime(new Date());
        data.save();
    }

    public static void delete(String url) {
        SQLite.delete().from(DanmuPresenter.class).where(DanmuPresenterTable.URL.eq(url)).execute();
    }

    public static void clear() {
        SQLite.delete().from(DanmuPresenter.class).execute();
    }
}
