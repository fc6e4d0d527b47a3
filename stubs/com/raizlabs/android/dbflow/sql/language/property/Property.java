package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * Stand-in for DBFlow's Property: a typed column of a table, for conditions.
 */
public class Property<T> implements IProperty {

    private final Class<?> table;
    private final NameAlias nameAlias;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.nameAlias = new NameAlias(columnName);
    }

    @Override
    public NameAlias getNameAlias() {
        return nameAlias;
    }

    public Class<?> getTable() {
        return table;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(nameAlias, value);
    }
}
