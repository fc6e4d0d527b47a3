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
 * Maps DanmuPresenter, the web tab's history, to the `WebHistory` table: id, title, url, updateTime
 * (epoch ms), in this order in every statement.
 */
public final class DanmuPresenterTable extends ModelAdapter<DanmuPresenter> {

    public static final Property<Integer> ID = new Property<>(DanmuPresenter.class, "id");
    public static final Property<String> URL = new Property<>(DanmuPresenter.class, "url");
    public static final Property<Date> UPDATE_TIME = new Property<>(DanmuPresenter.class, "updateTime");

    private final DateConverter dateConverter;

    public DanmuPresenterTable(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public Class<DanmuPresenter> getModelClass() {
        return DanmuPresenter.class;
    }

    @Override
    public String getTableName() {
        return "`WebHistory`";
    }

    @Override
    public DanmuPresenter newInstance() {
        return new DanmuPresenter();
    }

    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `WebHistory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `url` TEXT, `updateTime` INTEGER)";
    }

    @Override
    public String getInsertStatementQuery() {
        return "INSERT INTO `WebHistory`(`title`,`url`,`updateTime`) VALUES (?,?,?)";
    }

    @Override
    public String getCompiledStatementQuery() {
        return "INSERT INTO `WebHistory`(`id`,`title`,`url`,`updateTime`) VALUES (?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE `WebHistory` SET `id`=?,`title`=?,`url`=?,`updateTime`=? WHERE `id`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        return "DELETE FROM `WebHistory` WHERE `id`=?";
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, DanmuPresenter model, int start) {
        statement.bindStringOrNull(1 + start, model.getTitle());
        statement.bindStringOrNull(2 + start, model.getUrl());
        statement.bindNumberOrNull(3 + start, dateConverter.getDBValue(model.getUpdateTime()));
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, DanmuPresenter model) {
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
        statement.bindLong(5, model.getId());
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, DanmuPresenter model) {
        statement.bindLong(1, model.getId());
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(DanmuPresenter model) {
        return OperatorGroup.clause().and(ID.eq(model.getId()));
    }

    @Override
    public Number getAutoIncrementingId(DanmuPresenter model) {
        return model.getId();
    }

    @Override
    public void updateAutoIncrement(DanmuPresenter model, Number id) {
        model.setId(id.intValue());
    }

    @Override
    public ModelSaver<DanmuPresenter> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, DanmuPresenter model) {
        model.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        model.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        model.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
        int time = cursor.getColumnIndexOrThrow("updateTime");
        model.setUpdateTime(dateConverter.getModelValue(cursor.isNull(time) ? null : cursor.getLong(time)));
    }
}
