package com.raizlabs.android.dbflow.sql;

/**
 * Stand-in for DBFlow's QueryBuilder: quoting of names.
 */
public class QueryBuilder {

    /** Puts a name in backticks unless it already is ("id" and "`id`" both give "`id`"). */
    public static String quoteIfNeeded(String name) {
        if (name != null && !name.equals("*") && !(name.startsWith("`") && name.endsWith("`"))) {
            return "`" + name + "`";
        }
        return name;
    }
}
