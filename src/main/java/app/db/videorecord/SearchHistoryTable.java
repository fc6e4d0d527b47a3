package app.db.videorecord;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

/**
 * Maps SearchHistory to the `SearchHistory` table: id, keyword, updateTime (epoch ms), lastId,
 * queryId, in this order in every statement.
 */
public final class SearchHistoryTable extends ModelAdapter<SearchHistory> {

    public static final Property<Integer> ID = new Property<>(SearchHistory.class, "id");
    public static final Property<String> KEYWORD = new Property<>(SearchHistory.class, "keyword");
    public static final Property<Date> UPDATE_TIME = new Property<>(SearchHistory.class, "updateTime");

    private final DateConverter dateConverter;

    public SearchHistoryTable(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public Class<SearchHistory> getModelClass() {
        return SearchHistory.class;
    }

    @Override
    public String getTableName() {
        return "`SearchHistory`";
    }

    @Override
    public SearchHistory newInstance() {
        return new SearchHistory();
    }

    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `SearchHistory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyword` TEXT, `updateTime` INTEGER, `lastId` TEXT, `queryId` TEXT)";
    }

    @Override
    public String getInsertStatementQuery() {
        return "INSERT INTO `SearchHistory`(`keyword`,`updateTime`,`lastId`,`queryId`) VALUES (?,?,?,?)";
    }

    @Override
    public String getCompiledStatementQuery() {
        return "INSERT INTO `SearchHistory`(`id`,`keyword`,`updateTime`,`lastId`,`queryId`) VALUES (?,?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE `SearchHistory` SET `id`=?,`keyword`=?,`updateTime`=?,`lastId`=?,`queryId`=? WHERE `id`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        return "DELETE FROM `SearchHistory` WHERE `id`=?";
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, SearchHistory model, int start) {
        statement.bindStringOrNull(1 + start, model.getKeyword());
        statement.bindNumberOrNull(2 + start, dateConverter.getDBValue(model.getUpdateTime()));
        statement.bindStringOrNull(3 + start, model.getLastId());
        statement.bindStringOrNull(4 + start, model.getQueryId());
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, SearchHistory model) {
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
        statement.bindLong(6, model.getId());
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, SearchHistory model) {
        statement.bindLong(1, model.getId());
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(SearchHistory model) {
        return OperatorGroup.clause().and(ID.eq(model.getId()));
    }

    @Override
    public Number getAutoIncrementingId(SearchHistory model) {
        return model.getId();
    }

    @Override
    public void updateAutoIncrement(SearchHistory model, Number id) {
        model.setId(id.intValue());
    }

    @Override
    public ModelSaver<SearchHistory> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, SearchHistory model) {
        model.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        model.setKeyword(cursor.getString(cursor.getColumnIndexOrThrow("keyword")));
        int time = cursor.getColumnIndexOrThrow("updateTime");
        model.setUpdateTime(dateConverter.getModelValue(cursor.isNull(time) ? null : cursor.getLong(time)));
        model.setLastId(cursor.getString(cursor.getColumnIndexOrThrow("lastId")));
        model.setQueryId(cursor.getString(cursor.getColumnIndexOrThrow("queryId")));
    }
}
