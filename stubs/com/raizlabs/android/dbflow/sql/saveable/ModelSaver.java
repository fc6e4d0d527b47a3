package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.function.Consumer;

/**
 * Stand-in for DBFlow's ModelSaver: save updates a model that exists and inserts one that does
 * not; an insert hands the new row id back to the model, a delete resets it to 0.
 */
public class ModelSaver<T> {

    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    public synchronized boolean save(T model, DatabaseWrapper wrapper) {
        if (modelAdapter.exists(model, wrapper)) {
            return update(model, wrapper);
        }
        return insert(model, wrapper) > -1;
    }

    public synchronized long insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getInsertStatementQuery());
        try {
            modelAdapter.bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id > -1) {
                modelAdapter.updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    public synchronized boolean update(T model, DatabaseWrapper wrapper) {
        return change(wrapper, modelAdapter.getUpdateStatementQuery(), statement -> modelAdapter.bindToUpdateStatement(statement, model));
    }

    public synchronized boolean delete(T model, DatabaseWrapper wrapper) {
        boolean deleted = change(wrapper, modelAdapter.getDeleteStatementQuery(), statement -> modelAdapter.bindToDeleteStatement(statement, model));
        if (deleted) {
            modelAdapter.updateAutoIncrement(model, 0);
        }
        return deleted;
    }

    /** Runs an UPDATE or DELETE; whether it changed a row. */
    private static boolean change(DatabaseWrapper wrapper, String sql, Consumer<DatabaseStatement> binder) {
        DatabaseStatement statement = wrapper.compileStatement(sql);
        try {
            binder.accept(statement);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }
}
