/*
 * Helpers that check whether an entity's SQLite table exists, create it when it is missing, and
 * read rows from a raw query into entity objects through CursorUtils. A positive existence check
 * is cached on the TableInfo, so later checks skip the query.
 */
package com.alsavo.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.alsavo.base.db.sqlite.CursorUtils;
import com.alsavo.base.db.sqlite.SqlBuilder;
import com.alsavo.base.db.table.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class DBUpdateHelper {

	/**
	 * Counts sqlite_master rows of type table with this name, and a count above zero sets the
	 * cached flag. Any exception is printed and reported as false, which leads checkTableExist to
	 * run the create statement.
	 */
	public static boolean tableIsExist(SQLiteDatabase mDatabase, TableInfo table) {
		if (table.isCheckDatabese()) {
			return true;
		}
		Cursor mCursor = null;
		try {
			String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name =?";
			mCursor = mDatabase.rawQuery(sql, new String[]{table.getTableName()});
			if (mCursor != null) {
				if (mCursor.moveToNext()) {
					int count = mCursor.getInt(0);
					if (count > 0) {
						table.setCheckDatabese(true);
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null)
				mCursor.close();
		}

		return false;
	}

	public static void checkTableExist(SQLiteDatabase mDatabase, Class<?> clazz) {
		TableInfo table = TableInfo.get(clazz);
		boolean isExist = tableIsExist(mDatabase, table);
		if (!isExist) {// 不存在表创建
			String sql = SqlBuilder.getCreatTableSQL(clazz);
			mDatabase.execSQL(sql);
		}
	}

	@NonNull
	public static <T> List<T> findAllBySql(SQLiteDatabase mDatabase, Class<T> clazz, String strSQL) {
		Cursor cursor = mDatabase.rawQuery(strSQL, null);
		List<T> dbModels = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				T t = CursorUtils.getEntity(cursor, clazz);
				dbModels.add(t);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return dbModels;
	}

}
