/*
 * Wraps SQLiteOpenHelper for one table in the database file named by DbConfig.DB_NAME. It keeps a
 * cached SQLiteDatabase that delete, insert, query and count use directly. That cache is set only
 * by onCreate, when the file is first created, or by ensureOpen, so callers go through ensureOpen
 * before those calls and clear it with close. The schema version is fixed at 1, and tables are
 * created through execSql rather than onCreate.
 */
package com.baidu.mobstat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

class DbHelper extends SQLiteOpenHelper {
    private String tableName;
    private SQLiteDatabase database;

    public DbHelper(Context context, String tableName) throws SQLiteException {
        super(context, DbConfig.DB_NAME, null, 1);
        this.tableName = tableName;
    }

    public int delete(String whereClause, String[] whereArgs) {
        return this.database.delete(this.tableName, whereClause, whereArgs);
    }

    public long insert(String nullColumnHack, ContentValues values) {
        return this.database.insert(this.tableName, nullColumnHack, values);
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return this.database.query(this.tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Caching the database here means one created by the first getWritableDatabase call can be
        // used without calling ensureOpen.
        this.database = sqLiteDatabase;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int preVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase sqLiteDatabase) {
        super.onOpen(sqLiteDatabase);
    }

    /**
     * Each call asks for the writable database and does not read the cached field, so it works
     * before ensureOpen.
     */
    public void execSql(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    /**
     * Reopens through getWritableDatabase when the cache is missing or closed. A
     * NullPointerException from that call is rethrown with a path message, which BaseTable.open
     * logs and turns into false.
     */
    public synchronized boolean ensureOpen() {
        if (this.database == null || !this.database.isOpen()) {
            try {
                this.database = getWritableDatabase();
            } catch (NullPointerException e) {
                throw new NullPointerException("db path is null");
            }
        }
        return this.database != null && this.database.isOpen();
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    public final int count() {
        Cursor cursor = null;
        try {
            // Reads the first column of the single result row, or returns 0 when no row comes
            // back. The cursor is closed on every path.
            cursor = this.database.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public synchronized void close() {
        // The cached reference is also closed and cleared, so a later ensureOpen opens a fresh
        // connection.
        super.close();
        if (this.database != null) {
            this.database.close();
            this.database = null;
        }
    }
}
