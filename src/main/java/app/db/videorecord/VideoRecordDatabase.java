package app.db.videorecord;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

import favoritedb.FavoriteInfoTable;

/**
 * The app's local database (history.db): watch history, search history and the web tab's
 * keyword history, browsing history and favourites, each table through its adapter.
 */
public final class VideoRecordDatabase extends DatabaseDefinition {

    public VideoRecordDatabase(DatabaseHolder holder) {
        addModelAdapter(new VideoRecordAdapter(holder, this), holder);
        addModelAdapter(new SearchHistoryTable(holder, this), holder);
        addModelAdapter(new KeywordHistoryTable(holder, this), holder);
        addModelAdapter(new DanmuPresenterTable(holder, this), holder);
        addModelAdapter(new FavoriteInfoTable(holder, this), holder);
    }

    @Override
    public String getDatabaseName() {
        return "history";
    }

    @Override
    public int getDatabaseVersion() {
        return 1;
    }
}
