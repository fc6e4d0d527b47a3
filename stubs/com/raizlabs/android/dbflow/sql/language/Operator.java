package com.raizlabs.android.dbflow.sql.language;

import java.util.Date;
import java.util.List;

/**
 * Stand-in for DBFlow's Operator: "column = value" with the value bound as a parameter (a null
 * value tests IS NULL).
 */
public class Operator<T> implements SQLOperator {

    private final NameAlias column;
    private final Object value;

    public Operator(NameAlias column, Object value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(column.getQuery());
        if (value == null) {
            query.append(" IS NULL");
            return;
        }
        query.append("=?");
        args.add(value);
    }

    /** The value as SQLite stores it: a Date as epoch milliseconds, a boolean as 1 or 0. */
    static String toArg(Object value) {
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }
}
