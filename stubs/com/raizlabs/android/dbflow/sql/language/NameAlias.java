package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

/**
 * Stand-in for DBFlow's NameAlias: a column name, written quoted.
 */
public class NameAlias {

    private final String name;

    public NameAlias(String name) {
        this.name = name;
    }

    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
