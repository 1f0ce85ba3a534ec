/*
 * Builds SQL text from an entity class's TableInfo. It produces CREATE TABLE, and INSERT and
 * UPDATE statements with one ? per column whose values are collected in column order into a
 * SqlInfo. DELETE and SELECT append the caller's condition. Column names are wrapped in double
 * quotes, and the table name is used as TableInfo derives it.
 */
package com.alsavo.base.db.sqlite;

import android.text.TextUtils;

import com.alsavo.base.db.table.Property;
import com.alsavo.base.db.table.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 按实体类拼出 SQL；字段值都作为参数传入。where 条件由调用方给出。
 */
public class SqlBuilder {

    public static String getCreatTableSQL(Class<?> clazz) {
        TableInfo table = TableInfo.get(clazz);
        Property id = table.getId();
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(table.getTableName()).append(" (");
        // The key column comes first: an int/long key becomes INTEGER PRIMARY KEY AUTOINCREMENT so
        // SQLite assigns it, and any other key type is declared TEXT whatever its Java type.
        sb.append(quote(id.getColumn()));
        if (table.isAutoIncrementId()) {
            sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        } else {
            sb.append(" TEXT PRIMARY KEY");
        }
        // Remaining columns take their type from Property.getColumnType, and the identity check
        // skips the key already written. For example, fields long id, String name and boolean on
        // give ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT, "on" INTEGER).
        for (Property p : table.getColumns()) {
            if (p == id) {
                continue;
            }
            sb.append(", ").append(quote(p.getColumn())).append(' ').append(p.getColumnType());
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * INSERT；自增主键不写入，由数据库生成
     */
    public static SqlInfo buildInsertSql(Object entity) {
        TableInfo table = TableInfo.get(entity.getClass());
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Property p : table.getColumns()) {
            if (p == table.getId() && table.isAutoIncrementId()) {
                continue;
            }
            // args grows by one per written column, so a non-empty list means a separator is due;
            // this stays right when the skipped key is the first column.
            if (args.size() > 0) {
                columns.append(',');
                values.append(',');
            }
            columns.append(quote(p.getColumn()));
            values.append('?');
            // Values are added in placeholder order; for example, ("name","on") VALUES (?,?) pairs
            // with args ["a", 1].
            args.add(p.getColumnValue(entity));
        }
        String sql = "INSERT INTO " + table.getTableName() + " (" + columns + ") VALUES (" + values + ")";
        return new SqlInfo(sql, args);
    }

    /**
     * UPDATE 全部列（自增主键除外），条件为 strWhere；strWhere 为空时更新全部行
     */
    public static SqlInfo buildUpdateSql(Object entity, String strWhere) {
        TableInfo table = TableInfo.get(entity.getClass());
        StringBuilder sb = new StringBuilder("UPDATE ").append(table.getTableName()).append(" SET ");
        List<Object> args = new ArrayList<Object>();
        for (Property p : table.getColumns()) {
            if (p == table.getId() && table.isAutoIncrementId()) {
                continue;
            }
            if (args.size() > 0) {
                sb.append(',');
            }
            sb.append(quote(p.getColumn())).append("=?");
            args.add(p.getColumnValue(entity));
        }
        // strWhere is appended as text after the SET list and adds no bind arguments.
        sb.append(where(strWhere));
        return new SqlInfo(sb.toString(), args);
    }

    public static String buildDeleteSql(Class<?> clazz, String strWhere) {
        return "DELETE FROM " + TableInfo.get(clazz).getTableName() + where(strWhere);
    }

    /**
     * SELECT *；orderBy 为空时不排序
     */
    public static String getSelectSQLByWhere(Class<?> clazz, String strWhere, String orderBy) {
        String sql = "SELECT * FROM " + TableInfo.get(clazz).getTableName() + where(strWhere);
        // TextUtils.isEmpty treats null and "" alike, so both mean no ORDER BY.
        if (!TextUtils.isEmpty(orderBy)) {
            sql += " ORDER BY " + orderBy;
        }
        return sql;
    }

    private static String where(String strWhere) {
        // A null or empty condition yields no WHERE clause, which makes UPDATE and DELETE touch
        // every row.
        return TextUtils.isEmpty(strWhere) ? "" : " WHERE " + strWhere;
    }

    private static String quote(String column) {
        return "\"" + column + "\"";
    }
}
