/*
 * Turns the current cursor row into a new entity. It creates the object through the no-argument
 * constructor. Then, for each mapped column present in the cursor, it reads the value according to
 * its stored SQLite type and hands it to Property.setValue, which converts it to the field's type.
 */
package com.alsavo.base.db.sqlite;

import android.database.Cursor;

import com.alsavo.base.db.table.Property;
import com.alsavo.base.db.table.TableInfo;

import java.lang.reflect.Constructor;

/**
 * 游标当前行转为实体对象（实体类需有无参构造方法）
 */
public class CursorUtils {

    public static <T> T getEntity(Cursor cursor, Class<T> clazz) throws Exception {
        if (cursor == null) {
            return null;
        }
        TableInfo table = TableInfo.get(clazz);
        Constructor<T> constructor = clazz.getDeclaredConstructor();
        // setAccessible lets a private no-argument constructor be used too; a class with none
        // makes getDeclaredConstructor throw NoSuchMethodException to the caller.
        constructor.setAccessible(true);
        T entity = constructor.newInstance();
        for (Property p : table.getColumns()) {
            int index = cursor.getColumnIndex(p.getColumn());
            // Columns missing from the result set are skipped, and the field keeps whatever the
            // constructor gave it.
            if (index < 0) {
                continue;
            }
            p.setValue(entity, getValue(cursor, index));
        }
        return entity;
    }

    private static Object getValue(Cursor cursor, int index) {
        // Every INTEGER comes back as Long and every FLOAT as Double, and setValue narrows them;
        // for example, a stored 1 for a boolean field becomes true.
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_NULL:
                return null;
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(index);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(index);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(index);
            default:
                return cursor.getString(index);
        }
    }
}
