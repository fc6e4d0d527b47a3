package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's OrderBy: a column and its direction; as in DBFlow, descending unless
 * ascending() is called.
 */
public class OrderBy {

    private final NameAlias column;
    private boolean isAscending;

    OrderBy(NameAlias column) {
        this.column = column;
    }

    public static OrderBy fromNameAlias(NameAlias nameAlias) {
        return new OrderBy(nameAlias);
    }

    public OrderBy ascending() {
        isAscending = true;
        return this;
    }

    public OrderBy descending() {
        isAscending = false;
        return this;
    }

    public String getQuery() {
        return column.getQuery() + (isAscending ? " ASC" : " DESC");
    }
}
