/*
 * Maps VideoRecord objects to rows of the VideoRecord SQLite table for DBFlow. It declares one
 * typed Property per column and supplies the SQL text for create, insert, update and delete. It
 * also binds model fields into statement parameters or ContentValues in the same column order
 * those SQL strings list. Reads go the other way through loadFromCursor, which fills a model
 * column by column and falls back to 0 or null for absent or NULL columns. The auto-incrementing
 * id is left out of plain inserts, written back to the model afterwards, and used as the key for
 * update, delete and exists. The updateTime Date is stored as a Long through a DateConverter taken
 * from the DatabaseHolder at construction; the static UPDATE_TIME property reaches that converter
 * by looking up the registered adapter instance through FlowManager.
 */
package app.db.videorecord;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

/**
 * Keeps no per-row state: its only instance field is the shared date converter, so one adapter
 * instance serves every VideoRecord.
 */
public final class VideoRecordAdapter extends ModelAdapter<VideoRecord> {

  /**
   * Converts the updateTime column between {@link java.util.Date} and its stored {@link Long} value.
   */
  private final DateConverter global_typeConverterDateConverter;

  /**
   * Column handles for building typed queries. Each quoted name must match the column names in
   * getCreationQuery, the cursor lookups in loadFromCursor and the cases in getProperty, or those
   * paths disagree about which column is meant.
   */
  public static final Property<Integer> ID = new Property<>(VideoRecord.class, "id");

  public static final Property<Integer> CURR_TIME = new Property<>(VideoRecord.class, "currTime");

  public static final Property<Integer> TOTAL_TIME = new Property<>(VideoRecord.class, "totalTime");

  /**
   * The converter cannot be captured in this static initializer because it only exists once an
   * adapter is constructed from a DatabaseHolder. The getter therefore fetches it from the
   * registered adapter each time it is needed, which requires FlowManager to have built this
   * adapter first.
   */
  public static final TypeConvertedProperty<Long, Date> UPDATE_TIME = new TypeConvertedProperty<>(VideoRecord.class, "updateTime", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        // The cast holds only when modelClass is VideoRecord, the class this property was created
        // with.
        VideoRecordAdapter adapter = (VideoRecordAdapter) FlowManager.getInstanceAdapter(modelClass);
        return adapter.global_typeConverterDateConverter;
      }
    });

  public static final Property<String> VIDEO_ID = new Property<>(VideoRecord.class, "videoId");

  public static final Property<Integer> VIDEO_DRAMA_ID = new Property<>(VideoRecord.class, "videoDramaId");

  public static final Property<String> VIDEO_URL = new Property<>(VideoRecord.class, "videoUrl");

  public static final Property<String> VIDEO_NAME = new Property<>(VideoRecord.class, "videoName");

  public static final Property<Integer> VIDEO_TYPE = new Property<>(VideoRecord.class, "videoType");

  public static final Property<Integer> VIDEO_SESSION = new Property<>(VideoRecord.class, "videoSession");

  public static final Property<Integer> VIDEO_PART = new Property<>(VideoRecord.class, "videoPart");

  public static final Property<String> VIDEO_COVER = new Property<>(VideoRecord.class, "videoCover");

  public static final Property<String> VIDEO_DETAIL = new Property<>(VideoRecord.class, "videoDetail");

  public static final Property<String> VIDEO_JSON = new Property<>(VideoRecord.class, "videoJson");

  public static final Property<String> VIDEO_EXT = new Property<>(VideoRecord.class, "videoExt");

  /**
   * The column is named videoAcotrs in every SQL string, ContentValues key, cursor lookup and
   * getProperty case here; changing that name in only some of those places would make writes and
   * reads address different columns.
   */
  public static final Property<String> VIDEO_ACTORS = new Property<>(VideoRecord.class, "videoAcotrs");

  public static final Property<String> SOURCE_CN = new Property<>(VideoRecord.class, "sourceCn");

  /**
   * Order follows the column order of getCreationQuery, id first, so callers that iterate it see
   * columns in table order.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,CURR_TIME,TOTAL_TIME,UPDATE_TIME,VIDEO_ID,VIDEO_DRAMA_ID,VIDEO_URL,VIDEO_NAME,VIDEO_TYPE,VIDEO_SESSION,VIDEO_PART,VIDEO_COVER,VIDEO_DETAIL,VIDEO_JSON,VIDEO_EXT,VIDEO_ACTORS,SOURCE_CN};

  public VideoRecordAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Assumes the holder's converter registered for Date is a DateConverter; the cast fails
    // otherwise. Every bind method and loadFromCursor depend on this field being set.
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<VideoRecord> getModelClass() {
    return VideoRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`VideoRecord`";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Number getAutoIncrementingId(VideoRecord model) {
    // An id of 0 marks a record that has not been inserted yet; exists relies on this by treating
    // ids of 0 or below as absent.
    return model.getId();
  }

  @Override
  public final void updateAutoIncrement(VideoRecord model, Number id) {
    // intValue keeps only the low 32 bits, so a generated key above Integer.MAX_VALUE would not
    // round-trip into the int id field.
    model.setId(id.intValue());
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, VideoRecord model) {
    // Adds the id explicitly, then reuses the insert binder for the other sixteen columns, so the
    // two methods cannot drift apart on those columns.
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, VideoRecord model) {
    // Positions 1 to 17 follow the SET list of getUpdateStatementQuery and position 18 is its
    // WHERE id. For a model with id 5, both 1 and 18 receive 5, so the row keeps its key while
    // every other column is overwritten.
    databaseStatement.bindLong(1, model.getId());
    databaseStatement.bindLong(2, (long) model.getCurrTime());
    databaseStatement.bindLong(3, (long) model.getTotalTime());
    Long refupdateTime;
    // A null Date is turned into SQL NULL here instead of being handed to the converter.
    if (model.getUpdateTime() != null) {
      refupdateTime = global_typeConverterDateConverter.getDBValue(model.getUpdateTime());
    } else refupdateTime = null;
    databaseStatement.bindNumberOrNull(4, refupdateTime);
    databaseStatement.bindStringOrNull(5, model.getVideoId() != null ? model.getVideoId() : null);
    databaseStatement.bindLong(6, (long) model.getVideoDramaId());
    databaseStatement.bindStringOrNull(7, model.getVideoUrl() != null ? model.getVideoUrl() : null);
    databaseStatement.bindStringOrNull(8, model.getVideoName() != null ? model.getVideoName() : null);
    databaseStatement.bindLong(9, (long) model.getVideoType());
    databaseStatement.bindLong(10, (long) model.getVideoSession());
    databaseStatement.bindLong(11, (long) model.getVideoPart());
    databaseStatement.bindStringOrNull(12, model.getVideoCover() != null ? model.getVideoCover() : null);
    databaseStatement.bindStringOrNull(13, model.getVideoDetail() != null ? model.getVideoDetail() : null);
    databaseStatement.bindStringOrNull(14, model.getVideoJson() != null ? model.getVideoJson() : null);
    databaseStatement.bindStringOrNull(15, model.getVideoExt() != null ? model.getVideoExt() : null);
    databaseStatement.bindStringOrNull(16, model.getVideoActors() != null ? model.getVideoActors() : null);
    databaseStatement.bindStringOrNull(17, model.getSourceCn() != null ? model.getSourceCn() : null);
    databaseStatement.bindLong(18, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, VideoRecord model) {
    // Fills the single placeholder of getDeleteStatementQuery, so only the row whose id equals the
    // model's id is removed.
    databaseStatement.bindLong(1, model.getId());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, VideoRecord model) {
    // The id is left out so SQLite assigns it on insert; bindToContentValues adds it when the full
    // row is wanted.
    values.put("`currTime`", model.getCurrTime());
    values.put("`totalTime`", model.getTotalTime());
    Long refupdateTime;
    if (model.getUpdateTime() != null) {
      refupdateTime = global_typeConverterDateConverter.getDBValue(model.getUpdateTime());
    } else refupdateTime = null;
    values.put("`updateTime`", refupdateTime);
    values.put("`videoId`", model.getVideoId() != null ? model.getVideoId() : null);
    values.put("`videoDramaId`", model.getVideoDramaId());
    values.put("`videoUrl`", model.getVideoUrl() != null ? model.getVideoUrl() : null);
    values.put("`videoName`", model.getVideoName() != null ? model.getVideoName() : null);
    values.put("`videoType`", model.getVideoType());
    values.put("`videoSession`", model.getVideoSession());
    values.put("`videoPart`", model.getVideoPart());
    values.put("`videoCover`", model.getVideoCover() != null ? model.getVideoCover() : null);
    values.put("`videoDetail`", model.getVideoDetail() != null ? model.getVideoDetail() : null);
    values.put("`videoJson`", model.getVideoJson() != null ? model.getVideoJson() : null);
    values.put("`videoExt`", model.getVideoExt() != null ? model.getVideoExt() : null);
    values.put("`videoAcotrs`", model.getVideoActors() != null ? model.getVideoActors() : null);
    values.put("`sourceCn`", model.getSourceCn() != null ? model.getSourceCn() : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, VideoRecord model,
      int start) {
    // The start offset shifts every position. With start 0, currTime lands at 1 and sourceCn at
    // 16, matching the 16 placeholders of getInsertStatementQuery. With start 1 after id has been
    // bound at position 1, they land at 2 through 17, matching getCompiledStatementQuery.
    databaseStatement.bindLong(1 + start, (long) model.getCurrTime());
    databaseStatement.bindLong(2 + start, (long) model.getTotalTime());
    Long refupdateTime;
    if (model.getUpdateTime() != null) {
      refupdateTime = global_typeConverterDateConverter.getDBValue(model.getUpdateTime());
    } else refupdateTime = null;
    databaseStatement.bindNumberOrNull(3 + start, refupdateTime);
    databaseStatement.bindStringOrNull(4 + start, model.getVideoId() != null ? model.getVideoId() : null);
    databaseStatement.bindLong(5 + start, (long) model.getVideoDramaId());
    databaseStatement.bindStringOrNull(6 + start, model.getVideoUrl() != null ? model.getVideoUrl() : null);
    databaseStatement.bindStringOrNull(7 + start, model.getVideoName() != null ? model.getVideoName() : null);
    databaseStatement.bindLong(8 + start, (long) model.getVideoType());
    databaseStatement.bindLong(9 + start, (long) model.getVideoSession());
    databaseStatement.bindLong(10 + start, (long) model.getVideoPart());
    databaseStatement.bindStringOrNull(11 + start, model.getVideoCover() != null ? model.getVideoCover() : null);
    databaseStatement.bindStringOrNull(12 + start, model.getVideoDetail() != null ? model.getVideoDetail() : null);
    databaseStatement.bindStringOrNull(13 + start, model.getVideoJson() != null ? model.getVideoJson() : null);
    databaseStatement.bindStringOrNull(14 + start, model.getVideoExt() != null ? model.getVideoExt() : null);
    databaseStatement.bindStringOrNull(15 + start, model.getVideoActors() != null ? model.getVideoActors() : null);
    databaseStatement.bindStringOrNull(16 + start, model.getSourceCn() != null ? model.getSourceCn() : null);
  }

  @Override
  public final boolean exists(VideoRecord model, DatabaseWrapper wrapper) {
    // Short-circuits to false for ids of 0 or below without touching the database. Otherwise it
    // runs a count query keyed on getPrimaryConditionClause and reports whether a row matched.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(VideoRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(VideoRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause holds only the id, so rows are identified by the primary key alone regardless of
    // other column values.
    clause.and(ID.eq(model.getId()));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, VideoRecord model) {
    // getColumnIndex returns -1 when the cursor's projection lacks the column. In that case, and
    // for SQL NULL, the field is reset to 0 or null, so loading a partial projection overwrites
    // any values the model already held.
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.setId(cursor.getInt(index_id));
    }
    else {
      model.setId(0);
    }
    int index_currTime = cursor.getColumnIndex("currTime");
    if(index_currTime != -1 && !cursor.isNull(index_currTime)) {
      model.setCurrTime(cursor.getInt(index_currTime));
    }
    else {
      model.setCurrTime(0);
    }
    int index_totalTime = cursor.getColumnIndex("totalTime");
    if(index_totalTime != -1 && !cursor.isNull(index_totalTime)) {
      model.setTotalTime(cursor.getInt(index_totalTime));
    }
    else {
      model.setTotalTime(0);
    }
    int index_updateTime = cursor.getColumnIndex("updateTime");
    if(index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      // The cursor's long is boxed so the converter's Long-typed overload is called.
      model.setUpdateTime(global_typeConverterDateConverter.getModelValue((Long) cursor.getLong(index_updateTime)));
    }
    else {
      // The converter receives null here, so its null handling decides what the model's updateTime
      // becomes when the column is missing or NULL.
      model.setUpdateTime(global_typeConverterDateConverter.getModelValue((Long) null));
    }
    int index_videoId = cursor.getColumnIndex("videoId");
    if(index_videoId != -1 && !cursor.isNull(index_videoId)) {
      // Text columns fall back to null rather than an empty string when missing or NULL.
      model.setVideoId(cursor.getString(index_videoId));
    }
    else {
      model.setVideoId(null);
    }
    int index_videoDramaId = cursor.getColumnIndex("videoDramaId");
    if(index_videoDramaId != -1 && !cursor.isNull(index_videoDramaId)) {
      model.setVideoDramaId(cursor.getInt(index_videoDramaId));
    }
    else {
      model.setVideoDramaId(0);
    }
    int index_videoUrl = cursor.getColumnIndex("videoUrl");
    if(index_videoUrl != -1 && !cursor.isNull(index_videoUrl)) {
      model.setVideoUrl(cursor.getString(index_videoUrl));
    }
    else {
      model.setVideoUrl(null);
    }
    int index_videoName = cursor.getColumnIndex("videoName");
    if(index_videoName != -1 && !cursor.isNull(index_videoName)) {
      model.setVideoName(cursor.getString(index_videoName));
    }
    else {
      model.setVideoName(null);
    }
    int index_videoType = cursor.getColumnIndex("videoType");
    if(index_videoType != -1 && !cursor.isNull(index_videoType)) {
      model.setVideoType(cursor.getInt(index_videoType));
    }
    else {
      model.setVideoType(0);
    }
    int index_videoSession = cursor.getColumnIndex("videoSession");
    if(index_videoSession != -1 && !cursor.isNull(index_videoSession)) {
      model.setVideoSession(cursor.getInt(index_videoSession));
    }
    else {
      model.setVideoSession(0);
    }
    int index_videoPart = cursor.getColumnIndex("videoPart");
    if(index_videoPart != -1 && !cursor.isNull(index_videoPart)) {
      model.setVideoPart(cursor.getInt(index_videoPart));
    }
    else {
      model.setVideoPart(0);
    }
    int index_videoCover = cursor.getColumnIndex("videoCover");
    if(index_videoCover != -1 && !cursor.isNull(index_videoCover)) {
      model.setVideoCover(cursor.getString(index_videoCover));
    }
    else {
      model.setVideoCover(null);
    }
    int index_videoDetail = cursor.getColumnIndex("videoDetail");
    if(index_videoDetail != -1 && !cursor.isNull(index_videoDetail)) {
      model.setVideoDetail(cursor.getString(index_videoDetail));
    }
    else {
      model.setVideoDetail(null);
    }
    int index_videoJson = cursor.getColumnIndex("videoJson");
    if(index_videoJson != -1 && !cursor.isNull(index_videoJson)) {
      model.setVideoJson(cursor.getString(index_videoJson));
    }
    else {
      model.setVideoJson(null);
    }
    int index_videoExt = cursor.getColumnIndex("videoExt");
    if(index_videoExt != -1 && !cursor.isNull(index_videoExt)) {
      model.setVideoExt(cursor.getString(index_videoExt));
    }
    else {
      model.setVideoExt(null);
    }
    // Looks up the videoAcotrs column but fills the model's videoActors field, matching the column
    // name used for writes.
    int index_videoAcotrs = cursor.getColumnIndex("videoAcotrs");
    if(index_videoAcotrs != -1 && !cursor.isNull(index_videoAcotrs)) {
      model.setVideoActors(cursor.getString(index_videoAcotrs));
    }
    else {
      model.setVideoActors(null);
    }
    int index_sourceCn = cursor.getColumnIndex("sourceCn");
    if(index_sourceCn != -1 && !cursor.isNull(index_sourceCn)) {
      model.setSourceCn(cursor.getString(index_sourceCn));
    }
    else {
      model.setSourceCn(null);
    }
  }

  @Override
  public final VideoRecord newInstance() {
    return new VideoRecord();
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched, so editing the column list here does not
    // change the schema of a database that already has this table.
    return "CREATE TABLE IF NOT EXISTS `VideoRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `currTime` INTEGER, `totalTime` INTEGER, `updateTime` INTEGER, `videoId` TEXT, `videoDramaId` INTEGER, `videoUrl` TEXT, `videoName` TEXT, `videoType` INTEGER, `videoSession` INTEGER, `videoPart` INTEGER, `videoCover` TEXT, `videoDetail` TEXT, `videoJson` TEXT, `videoExt` TEXT, `videoAcotrs` TEXT, `sourceCn` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `VideoRecord`(`currTime`,`totalTime`,`updateTime`,`videoId`,`videoDramaId`,`videoUrl`,`videoName`,`videoType`,`videoSession`,`videoPart`,`videoCover`,`videoDetail`,`videoJson`,`videoExt`,`videoAcotrs`,`sourceCn`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Unlike the plain insert, this also sets id, giving 18 placeholders that
    // bindToUpdateStatement fills in order.
    return "UPDATE `VideoRecord` SET `id`=?,`currTime`=?,`totalTime`=?,`updateTime`=?,`videoId`=?,`videoDramaId`=?,`videoUrl`=?,`videoName`=?,`videoType`=?,`videoSession`=?,`videoPart`=?,`videoCover`=?,`videoDetail`=?,`videoJson`=?,`videoExt`=?,`videoAcotrs`=?,`sourceCn`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // One placeholder, filled by bindToDeleteStatement with the model's id.
    return "DELETE FROM `VideoRecord` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same column order as getInsertStatementQuery but with id prepended, so it needs 17 values,
    // with id at position 1 and the rest following through the start offset.
    return "INSERT INTO `VideoRecord`(`id`,`currTime`,`totalTime`,`updateTime`,`videoId`,`videoDramaId`,`videoUrl`,`videoName`,`videoType`,`videoSession`,`videoPart`,`videoCover`,`videoDetail`,`videoJson`,`videoExt`,`videoAcotrs`,`sourceCn`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final ModelSaver<VideoRecord> createSingleModelSaver() {
    // A new saver is returned on each call; the auto-increment variant pairs with
    // getAutoIncrementingId and updateAutoIncrement to handle the generated key.
    return new AutoIncrementModelSaver<VideoRecord>();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Normalizes a bare name into backticks so that both id and `id` reach the same case below;
    // the switch compares the quoted form exactly, so case differences do not match.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":
      return ID;
      case "`currTime`":
      return CURR_TIME;
      case "`totalTime`":
      return TOTAL_TIME;
      case "`updateTime`":
      return UPDATE_TIME;
      case "`videoId`":
      return VIDEO_ID;
      case "`videoDramaId`":
      return VIDEO_DRAMA_ID;
      case "`videoUrl`":
      return VIDEO_URL;
      case "`videoName`":
      return VIDEO_NAME;
      case "`videoType`":
      return VIDEO_TYPE;
      case "`videoSession`":
      return VIDEO_SESSION;
      case "`videoPart`":
      return VIDEO_PART;
      case "`videoCover`":
      return VIDEO_COVER;
      case "`videoDetail`":
      return VIDEO_DETAIL;
      case "`videoJson`":
      return VIDEO_JSON;
      case "`videoExt`":
      return VIDEO_EXT;
      case "`videoAcotrs`":
      return VIDEO_ACTORS;
      case "`sourceCn`":
      return SOURCE_CN;
      default:
      // Any name not listed, including the property name VIDEO_ACTORS or a column of another
      // table, ends here with an exception rather than a null property.
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
