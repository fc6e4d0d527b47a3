package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow's Where: conditions, order, limit and offset of a statement, in SQL's
 * order whatever the order of the calls; it runs on the table's database with the values bound.
 */
public class Where<T> {

    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<OrderBy> orderBys = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(OrderBy orderBy) {
        orderBys.add(orderBy);
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    private String[] build(StringBuilder query) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        query.append(from.head).append(adapter.getTableName());
        List<Object> args = new ArrayList<>();
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        for (int i = 0; i < orderBys.size(); i++) {
            query.append(i == 0 ? " ORDER BY " : ",").append(orderBys.get(i).getQuery());
        }
        if (limit >= 0 || offset >= 0) {
            query.append(" LIMIT ").append(limit >= 0 ? limit : -1);
        }
        if (offset >= 0) {
            query.append(" OFFSET ").append(offset);
        }
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = Operator.toArg(args.get(i));
        }
        return values;
    }

    private FlowCursor query(DatabaseWrapper wrapper) {
        StringBuilder query = new StringBuilder();
        String[] args = build(query);
        return wrapper.rawQuery(query.toString(), args);
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<T> result = new ArrayList<>();
        try (FlowCursor cursor = query(FlowManager.getWritableDatabaseForTable(from.table))) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                result.add(model);
            }
        }
        return result;
    }

    public T querySingle() {
        limit(1);
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    /** For a count statement: whether the count is above 0; else whether a row matches. */
    public boolean hasData(DatabaseWrapper wrapper) {
        try (Cursor cursor = query(wrapper)) {
            if (!cursor.moveToFirst()) {
                return false;
            }
            return !from.head.contains("COUNT(*)") || cursor.getLong(0) > 0;
        }
    }

    public void execute() {
        StringBuilder query = new StringBuilder();
        String[] args = build(query);
        FlowManager.getWritableDatabaseForTable(from.table).execSQL(query.toString(), args);
    }
}
