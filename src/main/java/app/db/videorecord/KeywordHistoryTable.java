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
 * Maps KeywordHistory to the `KeywordHistory` table: id, keywords, pubec, updateTime (epoch ms), in
 * this order in every statement.
 */
public final class KeywordHistoryTable extends ModelAdapter<KeywordHistory> {

    public static final Property<Integer> ID = new Property<>(KeywordHistory.class, "id");
    public static final Property<String> KEYWORDS = new Property<>(KeywordHistory.class, "keywords");
    public static final Property<Date> UPDATE_TIME = new Property<>(KeywordHistory.class, "updateTime");

    private final DateConverter dateConverter;

    public KeywordHistoryTable(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public Class<KeywordHistory> getModelClass() {
        return KeywordHistory.class;
    }

    @Override
    public String getTableName() {
        return "`KeywordHistory`";
    }

    @Override
    public KeywordHistory newInstance() {
        return new KeywordHistory();
    }

    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `KeywordHistory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `keywords` TEXT, `pubec` TEXT, `updateTime` INTEGER)";
    }

    @Override
    public String getInsertStatementQuery() {
        return "INSERT INTO `KeywordHistory`(`keywords`,`pubec`,`updateTime`) VALUES (?,?,?)";
    }

    @Override
    public String getCompiledStatementQuery() {
        return "INSERT INTO `KeywordHistory`(`id`,`keywords`,`pubec`,`updateTime`) VALUES (?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE `KeywordHistory` SET `id`=?,`keywords`=?,`pubec`=?,`updateTime`=? WHERE `id`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        return "DELETE FROM `KeywordHistory` WHERE `id`=?";
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, KeywordHistory model, int start) {
        statement.bindStringOrNull(1 + start, model.getKeywords());
        statement.bindStringOrNull(2 + start, model.getPubec());
        statement.bindNumberOrNull(3 + start, dateConverter.getDBValue(model.getUpdateTime()));
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, KeywordHistory model) {
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
        statement.bindLong(5, model.getId());
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, KeywordHistory model) {
        statement.bindLong(1, model.getId());
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(KeywordHistory model) {
        return OperatorGroup.clause().and(ID.eq(model.getId()));
    }

    @Override
    public Number getAutoIncrementingId(KeywordHistory model) {
        return model.getId();
    }

    @Override
    public void updateAutoIncrement(KeywordHistory model, Number id) {
        model.setId(id.intValue());
    }

    @Override
    public ModelSaver<KeywordHistory> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, KeywordHistory model) {
        model.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        model.setKeywords(cursor.getString(cursor.getColumnIndexOrThrow("keywords")));
        model.setPubec(cursor.getString(cursor.getColumnIndexOrThrow("pubec")));
        int time = cursor.getColumnIndexOrThrow("updateTime");
        model.setUpdateTime(dateConverter.getModelValue(cursor.isNull(time) ? null : cursor.getLong(time)));
    }
}
