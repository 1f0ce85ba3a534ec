/*
 * Entity persistence over one writable SQLiteDatabase per database name. create() hands out a
 * cached instance for each name. Every operation first calls DBUpdateHelper.checkTableExist for
 * the entity class, then builds its SQL with SqlBuilder from the class's TableInfo and runs it.
 * Column values travel as bind arguments, while the where and order texts are copied into the SQL
 * string as given. Reads go through DBUpdateHelper.findAllBySql, and findByWhere narrows that list
 * to its first element.
 */
package com.alsavo.base.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alsavo.base.db.sqlite.SqlBuilder;
import com.alsavo.base.db.sqlite.SqlInfo;
import com.alsavo.base.db.table.TableInfo;
import com.alsavo.base.log.DDLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实体对象的数据库存取：每个实体类一张表（第一次用到时建表），字段为列。
 * 条件（strWhere）为调用方给出的 SQL 条件，字段值作为参数传入。
 */
public class DDSqlite {

    private static final String TAG = "DDSqlite";
    private static final String DEFAULT_DB_NAME = "alsavo.db";
    private static final int DB_VERSION = 1;

    /**
     * Keyed by database name and guarded by synchronizing on the map itself; entries are replaced
     * but never removed.
     */
    private static final Map<String, DDSqlite> INSTANCES = new HashMap<String, DDSqlite>();

    private final Context appContext;
    private final SQLiteDatabase db;

    private DDSqlite(Context appContext, String dbName) {
        this.appContext = appContext;
        // The helper is kept only long enough to get a writable handle; with DB_VERSION fixed at 1
        // and empty callbacks, no schema is created or migrated here.
        this.db = new SQLiteOpenHelper(appContext, dbName, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                // 表在第一次用到时创建
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static DDSqlite create(Context context) {
        return create(context, DEFAULT_DB_NAME);
    }

    /**
     * 打开（没有时创建）名为 dbName 的数据库；同一应用中同名数据库共用一个实例
     */
    public static DDSqlite create(Context context, String dbName) {
        // Prefers the application context so the cached instance does not hold an Activity, and
        // falls back to the given context when getApplicationContext() returns null.
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        synchronized (INSTANCES) {
            DDSqlite sqlite = INSTANCES.get(dbName);
            // A cached instance is reused only while its database is still open and it was opened
            // with the same application context; otherwise a new one replaces it under the same
            // name.
            if (sqlite == null || !sqlite.db.isOpen() || sqlite.appContext != appContext) {
                sqlite = new DDSqlite(appContext, dbName);
                // A newly opened database may lack tables that earlier checks had marked as
                // present, so the check flag of every TableInfo is reset.
                TableInfo.clearChecks();
                INSTANCES.put(dbName, sqlite);
            }
            return sqlite;
        }
    }

    /**
     * 保存；自增主键保存后写回实体
     */
    public void save(Object entity) {
        DBUpdateHelper.checkTableExist(db, entity.getClass());
        SqlInfo info = SqlBuilder.buildInsertSql(entity);
        DDLog.d(TAG, info.getSql());
        db.execSQL(info.getSql(), info.getBindArgs());
        TableInfo table = TableInfo.get(entity.getClass());
        // Only for int/long keys: the INSERT left that column out, so the row id SQLite assigned
        // is read back on this same connection and stored into the entity.
        if (table.isAutoIncrementId()) {
            Cursor cursor = db.rawQuery("SELECT last_insert_rowid()", null);
            try {
                if (cursor.moveToFirst()) {
                    // setValue narrows the Long to the field's type; for example, an int id field
                    // receives intValue().
                    table.getId().setValue(entity, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * 按条件更新（自增主键除外的全部列）
     */
    public void update(Object entity, String strWhere) {
        DBUpdateHelper.checkTableExist(db, entity.getClass());
        // Every column except an auto-increment key is written, so fields left null on the entity
        // become NULL in the row; an empty strWhere applies the update to all rows.
        SqlInfo info = SqlBuilder.buildUpdateSql(entity, strWhere);
        DDLog.d(TAG, info.getSql());
        db.execSQL(info.getSql(), info.getBindArgs());
    }

    /**
     * 按条件删除；条件为空时删除全部
     */
    public void deleteByWhere(Class<?> clazz, String strWhere) {
        DBUpdateHelper.checkTableExist(db, clazz);
        String sql = SqlBuilder.buildDeleteSql(clazz, strWhere);
        DDLog.d(TAG, sql);
        db.execSQL(sql);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        DBUpdateHelper.checkTableExist(db, clazz);
        return DBUpdateHelper.findAllBySql(db, clazz, SqlBuilder.getSelectSQLByWhere(clazz, strWhere, null));
    }

    /**
     * 按条件查询，按 orderByColumn 排序，order 为 ASC 或 DESC
     */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderByColumn, String order) {
        DBUpdateHelper.checkTableExist(db, clazz);
        // Builds the ORDER BY text: ("time", "DESC") gives "time DESC" and ("time", null) gives
        // "time". A null column means no ordering, and order is then ignored.
        String orderBy = orderByColumn == null ? null : orderByColumn + (order == null ? "" : " " + order);
        return DBUpdateHelper.findAllBySql(db, clazz, SqlBuilder.getSelectSQLByWhere(clazz, strWhere, orderBy));
    }

    /**
     * 按条件查询第一条，没有时为 null
     */
    public <T> T findByWhere(Class<T> clazz, String strWhere) {
        List<T> list = findAllByWhere(clazz, strWhere);
        // Loads every matching row and returns the first; the query carries no LIMIT.
        return list.isEmpty() ? null : list.get(0);
    }
}
