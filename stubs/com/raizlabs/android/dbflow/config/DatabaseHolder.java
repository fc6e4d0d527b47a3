package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DBFlow's DatabaseHolder: the databases of the app by table, and the type
 * converters (java.util.Date as epoch milliseconds by default).
 */
public class DatabaseHolder {

    private final Map<Class<?>, DatabaseDefinition> databaseByTable = new HashMap<>();
    private final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();

    public DatabaseHolder() {
        typeConverters.put(Date.class, new DateConverter());
    }

    public TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return typeConverters.get(clazz);
    }

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition definition) {
        databaseByTable.put(table, definition);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseByTable.get(table);
    }

    void close() {
        for (DatabaseDefinition definition : databaseByTable.values()) {
            definition.close();
        }
    }
}
