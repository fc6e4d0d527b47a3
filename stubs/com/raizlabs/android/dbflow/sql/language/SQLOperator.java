package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * Stand-in for DBFlow's SQLOperator: one condition of a WHERE clause. Values go out as bound
 * parameters: the condition writes "?" and adds the value to args.
 */
public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
