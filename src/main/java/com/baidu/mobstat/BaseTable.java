/*
 * Base class for single-table stores that share one database file. Each subclass passes its table
 * name and create statement, and this class sends inserts, paged and column queries, deletes and
 * counts through a DbHelper bound to that table. Call open() before those operations, since the
 * helper works on its cached database; close() releases that database.
 */
package com.baidu.mobstat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Closeable;
import java.util.ArrayList;

abstract class BaseTable implements Closeable {
    private DbHelper helper;

    /**
     * Exceptions, including any from DbHelper, are swallowed here, so construction never throws.
     * The table is created only when the platform returns a path for the database.
     */
    public BaseTable(Context context, String tableName, String createSql) {
        try {
            this.helper = new DbHelper(context, tableName);
            if (context.getDatabasePath(DbConfig.DB_NAME) != null) {
                createTable(createSql);
            }
        } catch (Exception e) {
        }
    }

    private void createTable(String sql) {
        this.helper.execSql(sql);
    }

    public synchronized boolean open() {
        try {
            return this.helper.ensureOpen();
        } catch (Exception e) {
            Logger.getInstance().error(e);
            return false;
        }
    }

    protected long insert(ContentValues values) {
        return this.helper.insert(null, values);
    }

    /**
     * SQLite reads the limit string "a, b" as offset a and count b, so pageIndex is a row offset
     * and not a page number. Results are always sorted descending on the given column.
     */
    protected Cursor queryPage(final String order, final int pageSize, final int pageIndex) {
        return this.helper.query(null, null, null, null, null, order + " desc", pageIndex + ", " + pageSize);
    }

    protected Cursor queryByColumn(String columnName, String columnValue, String order, int limit) {
        String selection = columnName + "=? ";
        String[] selectionArgs = {columnValue};
        return this.helper.query(null, selection, selectionArgs, null, null, order + " desc", limit + "");
    }

    /**
     * Returns true only when at least one row was deleted.
     */
    protected boolean deleteById(long recordId) {
        String selection = "_id=? ";
        String[] selectionArgs = {"" + recordId};
        int count = helper.delete(selection, selectionArgs);
        if (count > 0) {
            return true;
        }
        return false;
    }

    protected int count() {
        return this.helper.count();
    }

    @Override
    public synchronized void close() {
        try {
            this.helper.close();
        } catch (Exception e) {
            Logger.getInstance().error(e);
        }
    }

    public abstract long addRecord(String time, String content);

    public abstract ArrayList<ApRecord> queryRecords(int limit, int offset);

    public abstract boolean deleteRecord(long id);
}
