/*
 * Maps one entity field to one table column and converts values in both directions. Most instances
 * stand for the field itself. Instances built by idColumnOf stand for the id field inside an
 * object-typed field, written to an extra <field>_id column. getColumnValue turns a field value
 * into what SQLite stores, and getColumnType names the matching SQLite type. setValue reverses the
 * conversion from the Long, Double, String or byte[] values CursorUtils reads.
 */
package com.alsavo.base.db.table;

import com.alsavo.base.utils.DDJsonUtils;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * 实体字段与表列的对应：基本类型、字符串、日期按值存放，其他类型以 JSON 文本存放
 */
public class Property {

    private final Field field;
    /** 对象字段里的 id（类中名为 id 或 <字段名>_id 的字段）：另存一列 <字段名>_id，供条件查询，只写不读 */
    private final Field inner;

    Property(Field field) {
        this(field, null);
    }

    private Property(Field field, Field inner) {
        this.field = field;
        this.inner = inner;
        // Opened once here so later reflective get and set on private fields do not throw
        // IllegalAccessException.
        field.setAccessible(true);
        if (inner != null) {
            inner.setAccessible(true);
        }
    }

    /**
     * 对象字段的 id 列；字段类型为基本/JDK 类型或其中没有 id 时返回 null
     */
    static Property idColumnOf(Field field) {
        Class<?> t = field.getType();
        // Primitives, arrays and JDK classes such as String, Date or List never get an id column.
        if (t.isPrimitive() || t.isArray() || t.getName().startsWith("java.")) {
            return null;
        }
        // Tries id first, then <field>_id; for example, a field owner of class User yields column
        // owner_id from User.id. getDeclaredField does not see fields User inherits.
        for (String name : new String[]{"id", field.getName() + "_id"}) {
            try {
                return new Property(field, t.getDeclaredField(name));
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    public String getColumn() {
        // The id-column variant appends _id to the object field's name, so its column always
        // differs from that field's own column.
        return inner == null ? field.getName() : field.getName() + "_id";
    }

    public Class<?> getType() {
        // For the id column, the type is that of the inner id field, not of the referenced object.
        return inner == null ? field.getType() : inner.getType();
    }

    /**
     * 列的 SQLite 类型
     */
    public String getColumnType() {
        // Date is INTEGER because getColumnValue writes getTime(); char and every type not listed
        // fall back to TEXT.
        Class<?> t = getType();
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    /**
     * 字段值转为写入数据库的值
     */
    public Object getColumnValue(Object entity) {
        Object value;
        try {
            value = field.get(entity);
            // For the id column, the inner id is read from the referenced object; a null reference
            // leaves the column NULL.
            if (inner != null && value != null) {
                value = inner.get(value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (value == null) {
            return null;
        }
        Class<?> t = getType();
        // Checks run on the runtime value: true becomes 1, a Date becomes its epoch milliseconds,
        // and 'x' becomes "x".
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        // Numbers and strings pass through unchanged; anything else, including enums and
        // collections, goes to DDJsonUtils.toJson and is stored as text.
        if (t.isPrimitive() || value instanceof Number || value instanceof String) {
            return value;
        }
        return DDJsonUtils.toJson(value);
    }

    /**
     * 把数据库读出的值写回字段
     */
    public void setValue(Object entity, Object columnValue) {
        // The id-column variant has nothing to restore; the object field itself is filled from its
        // own JSON column by its own Property.
        if (inner != null) {
            return;
        }
        Class<?> t = field.getType();
        Object value;
        if (columnValue == null) {
            // NULL leaves a primitive field at its current value, since null cannot be assigned to
            // it; wrapper and reference fields get null.
            if (t.isPrimitive()) {
                return;
            }
            value = null;
        } else if (t == int.class || t == Integer.class) {
            value = ((Number) toNumber(columnValue)).intValue();
        } else if (t == long.class || t == Long.class) {
            value = ((Number) toNumber(columnValue)).longValue();
        } else if (t == short.class || t == Short.class) {
            value = ((Number) toNumber(columnValue)).shortValue();
        } else if (t == byte.class || t == Byte.class) {
            value = ((Number) toNumber(columnValue)).byteValue();
        } else if (t == float.class || t == Float.class) {
            value = ((Number) toNumber(columnValue)).floatValue();
        } else if (t == double.class || t == Double.class) {
            value = ((Number) toNumber(columnValue)).doubleValue();
        } else if (t == boolean.class || t == Boolean.class) {
            // Any non-zero number reads as true, matching the 1/0 that getColumnValue writes.
            value = ((Number) toNumber(columnValue)).intValue() != 0;
        } else if (t == Date.class) {
            value = new Date(((Number) toNumber(columnValue)).longValue());
        } else if (t == String.class) {
            value = columnValue.toString();
        } else if (t == char.class || t == Character.class) {
            // Only the first character is kept, and an empty string leaves the field unchanged.
            String s = columnValue.toString();
            if (s.length() == 0) {
                return;
            }
            value = s.charAt(0);
        } else {
            // Other types are parsed from the JSON text getColumnValue wrote, passing the field's
            // generic type so type arguments such as List<Foo> reach the parser.
            value = DDJsonUtils.getGson().fromJson(columnValue.toString(), field.getGenericType());
        }
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object toNumber(Object value) {
        if (value instanceof Number) {
            return value;
        }
        // Parsing as double accepts both "3" and "3.7"; the callers then narrow, so "3.7" for an
        // int field gives 3.
        return Double.parseDouble(value.toString());
    }
}
