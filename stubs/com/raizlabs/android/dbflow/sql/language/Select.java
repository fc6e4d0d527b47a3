package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's Select: "SELECT columns", then from.
 */
public class Select {

    private final String columns;

    Select(String columns) {
        this.columns = columns;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("SELECT " + columns + " FROM ", table);
    }
}
