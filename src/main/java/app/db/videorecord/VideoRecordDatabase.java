package app.db.videorecord;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The app's local database (history.db): watch history, search history and the web tab's
 * keyword history, each table through its adapter.
 */
public final class VideoRecordDatabase extends DatabaseDefinition {

    public VideoRecordDatabase(DatabaseHolder holder) {
        addModelAdapter(new VideoRecordAdapter(holder, this), holder);
        addModelAdapter(new SearchHistoryTable(holder, this), holder);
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
