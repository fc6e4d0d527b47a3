package favoritedb;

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

import favorite.FavoriteInfo;

/**
 * Maps FavoriteInfo, the web pages the user saved, to the `WebFavorite` table: id, title, url, icon,
 * updateTime (epoch ms), in this order in every statement.
 */
public final class FavoriteInfoTable extends ModelAdapter<FavoriteInfo> {

    public static final Property<Integer> ID = new Property<>(FavoriteInfo.class, "id");
    public static final Property<String> URL = new Property<>(FavoriteInfo.class, "url");
    public static final Property<Date> UPDATE_TIME = new Property<>(FavoriteInfo.class, "updateTime");

    private final DateConverter dateConverter;

    public FavoriteInfoTable(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public Class<FavoriteInfo> getModelClass() {
        return FavoriteInfo.class;
    }

    @Override
    public String getTableName() {
        return "`WebFavorite`";
    }

    @Override
    public FavoriteInfo newInstance() {
        return new FavoriteInfo();
    }

    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `WebFavorite`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `url` TEXT, `icon` TEXT, `updateTime` INTEGER)";
    }

    @Override
    public String getInsertStatementQuery() {
        return "INSERT INTO `WebFavorite`(`title`,`url`,`icon`,`updateTime`) VALUES (?,?,?,?)";
    }

    @Override
    public String getCompiledStatementQuery() {
        return "INSERT INTO `WebFavorite`(`id`,`title`,`url`,`icon`,`updateTime`) VALUES (?,?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE `WebFavorite` SET `id`=?,`title`=?,`url`=?,`icon`=?,`updateTime`=? WHERE `id`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        return "DELETE FROM `WebFavorite` WHERE `id`=?";
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, FavoriteInfo model, int start) {
        statement.bindStringOrNull(1 + start, model.getTitle());
        statement.bindStringOrNull(2 + start, model.getUrl());
        statement.bindStringOrNull(3 + start, model.getIcon());
        statement.bindNumberOrNull(4 + start, dateConverter.getDBValue(model.getUpdateTime()));
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, FavoriteInfo model) {
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
        statement.bindLong(6, model.getId());
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, FavoriteInfo model) {
        statement.bindLong(1, model.getId());
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(FavoriteInfo model) {
        return OperatorGroup.clause().and(ID.eq(model.getId()));
    }

    @Override
    public Number getAutoIncrementingId(FavoriteInfo model) {
        return model.getId();
    }

    @Override
    public void updateAutoIncrement(FavoriteInfo model, Number id) {
        model.setId(id.intValue());
    }

    @Override
    public ModelSaver<FavoriteInfo> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, FavoriteInfo model) {
        model.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        model.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        model.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
        model.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("icon")));
        int time = cursor.getColumnIndexOrThrow("updateTime");
        model.setUpdateTime(dateConverter.getModelValue(cursor.isNull(time) ? null : cursor.getLong(time)));
    }
}
