package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's Delete: "DELETE FROM table", then where and execute.
 */
public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE FROM ", table);
    }
}
