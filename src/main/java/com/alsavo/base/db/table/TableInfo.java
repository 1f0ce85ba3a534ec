/*
 * Derives and caches, per entity class name, the table layout used by SqlBuilder, CursorUtils and
 * DDSqlite: table name, primary key and ordered column list. Fields are gathered from the class up
 * through its superclasses, and the <field>_id columns of object-typed fields are appended after
 * them. Each instance also carries a mutable check flag, read and written through isCheckDatabese
 * and setCheckDatabese, which clearChecks resets for all cached tables.
 */
package com.alsavo.base.db.table;

import com.alsavo.base.db.annotation.Id;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实体类对应的表：表名为类的全名（点换成下划线），列为类及父类中非 static、非 transient 的字段，
 * 另加对象字段的 id 列（<字段名>_id）
 */
public class TableInfo {

    /**
     * Keyed by Class.getName() and guarded by synchronizing on the map; entries are never removed.
     */
    private static final Map<String, TableInfo> TABLES = new HashMap<String, TableInfo>();

    private final String tableName;
    private final Property id;
    private final List<Property> columns;
    private boolean checkDatabese;

    private TableInfo(Class<?> clazz) {
        // For example, com.app.Foo$Bar becomes com_app_Foo_Bar; SqlBuilder uses this name
        // unquoted.
        this.tableName = clazz.getName().replace('.', '_').replace('$', '_');
        List<Property> list = new ArrayList<Property>();
        List<Property> idColumns = new ArrayList<Property>();
        Property idProperty = null;
        Property namedId = null;
        Property plainId = null;
        // Walks the subclass first, so its fields come before inherited ones in column order;
        // Object itself is excluded.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Synthetic fields, such as the outer-instance reference of an inner class, are
                // skipped along with static and transient ones.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                Property property = new Property(field);
                list.add(property);
                Property idColumn = Property.idColumnOf(field);
                if (idColumn != null) {
                    idColumns.add(idColumn);
                }
                // Priority across the whole hierarchy is the first @Id field, then the first field
                // named _id, then the first named id; the else-if chain keeps one field from
                // filling two slots.
                if (idProperty == null && field.isAnnotationPresent(Id.class)) {
                    idProperty = property;
                } else if (namedId == null && "_id".equals(field.getName())) {
                    namedId = property;
                } else if (plainId == null && "id".equals(field.getName())) {
                    plainId = property;
                }
            }
        }
        // For example, fields long id and String _id with no @Id make _id the key, giving a TEXT
        // primary key and no auto-increment.
        if (idProperty == null) {
            idProperty = namedId != null ? namedId : plainId;
        }
        if (idProperty == null) {
            throw new IllegalArgumentException(clazz.getName() + " has no primary key: mark a field with @Id or name it _id or id");
        }
        // Id columns go after all regular fields and are dropped when a column of that name
        // already exists; a field owner of class User plus a field owner_id keeps only the real
        // owner_id field.
        for (Property idColumn : idColumns) {
            if (!hasColumn(list, idColumn.getColumn())) {
                list.add(idColumn);
            }
        }
        this.id = idProperty;
        // Unmodifiable because this one list is shared by every caller of get().
        this.columns = Collections.unmodifiableList(list);
    }

    private static boolean hasColumn(List<Property> list, String column) {
        for (Property p : list) {
            if (p.getColumn().equals(column)) {
                return true;
            }
        }
        return false;
    }

    public static TableInfo get(Class<?> clazz) {
        synchronized (TABLES) {
            TableInfo table = TABLES.get(clazz.getName());
            // Built while holding the lock, so concurrent first uses of a class construct it only
            // once; if the constructor throws, nothing is cached and the next call retries.
            if (table == null) {
                table = new TableInfo(clazz);
                TABLES.put(clazz.getName(), table);
            }
            return table;
        }
    }

    /**
     * 新打开一个数据库时，所有表都要重新检查是否已建
     */
    public static void clearChecks() {
        synchronized (TABLES) {
            for (TableInfo table : TABLES.values()) {
                table.checkDatabese = false;
            }
        }
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * 主键
     */
    public Property getId() {
        return id;
    }

    /**
     * 主键为 int/long 时由数据库自增
     */
    public boolean isAutoIncrementId() {
        // Decided by the key's own type, so Integer and Long keys count too, and their value is
        // left out of INSERT and UPDATE whatever it is.
        Class<?> t = id.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    /**
     * 全部列（含主键）
     */
    public List<Property> getColumns() {
        return columns;
    }

    public boolean isCheckDatabese() {
        return checkDatabese;
    }

    public void setCheckDatabese(boolean checkDatabese) {
        this.checkDatabese = checkDatabese;
    }
}
