/*
 * Keeps time-stamped text records in the "app_apk3" table and reads them back as ApRecord objects,
 * ordered by descending time string. The table comes from BaseTable's constructor, and open() must
 * succeed first, because the helper runs every statement on its cached database.
 */
package com.baidu.mobstat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

class AppApkTable extends BaseTable {
    public AppApkTable(Context context) {
        super(context, "app_apk3", "Create table if not exists app_apk3(_id Integer primary key AUTOINCREMENT,time VARCHAR(50),content TEXT);");
    }

    /**
     * A null cursor or a cursor with zero rows gives an empty list. Column indexes are resolved
     * before the loop, and each row becomes one ApRecord.
     */
    private ArrayList<ApRecord> cursorToList(Cursor cursor) {
        ArrayList<ApRecord> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        if (cursor.getCount() == 0) {
            return list;
        }
        int idColumnIndex = cursor.getColumnIndex("_id");
        int timeColumnIndex = cursor.getColumnIndex("time");
        int contentColumnIndex = cursor.getColumnIndex("content");
        while (cursor.moveToNext()) {
            long id = cursor.getLong(idColumnIndex);
            String time = cursor.getString(timeColumnIndex);
            String content =  cursor.getString(contentColumnIndex);
            list.add(new ApRecord(id, time, content));
        }
        return list;
    }

    @Override
    public long addRecord(String time, String content) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("content", content);
        return insert(values);
    }

    @Override
    public ArrayList<ApRecord> queryRecords(int limit, int offset) {
        // The SQL limit becomes "offset, limit". For example, limit 10 with offset 0 yields the
        // first 10 rows.
        Cursor cursor = queryPage("time", limit, offset);
        ArrayList<ApRecord> list = cursorToList(cursor);
        if (cursor != null) {
            // Closed only after cursorToList has copied every row into plain objects.
            cursor.close();
        }
        return list;
    }

    @Override
    public boolean deleteRecord(long id) {
        return deleteById(id);
    }
}
