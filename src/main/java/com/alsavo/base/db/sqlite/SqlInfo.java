/*
 * Pairs a SQL string with its bind values in placeholder order, substituting an empty list for
 * null so getBindArgs always returns an array.
 */
package com.alsavo.base.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条 SQL 和它的参数值
 */
public class SqlInfo {

    private final String sql;
    private final List<Object> bindArgs;

    SqlInfo(String sql, List<Object> bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs == null ? new ArrayList<Object>() : bindArgs;
    }

    public String getSql() {
        return sql;
    }

    public Object[] getBindArgs() {
        // Returns a new array on each call, in the Object[] form execSQL takes.
        return bindArgs.toArray();
    }
}
