/*
 * Maps IMGroupOptConfig objects to rows of the IMGROUP_OPT_CONFIG table for greenDAO. Writes go
 * through bindValues, which puts groupId at statement index 1 and the flag, as 1 or 0, at index 2.
 * Reads go through readKey and readEntity, which take the cursor columns at offset and offset plus
 * 1. The text groupId is the primary key, so the key comes from the entity and not from the SQLite
 * row id.
 */
package com.alsavo.imbase.db.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "IMGROUP_OPT_CONFIG".
*/
public class IMGroupOptConfigDao extends AbstractDao<IMGroupOptConfig, String> {

    public static final String TABLENAME = "IMGROUP_OPT_CONFIG";

    /**
     * Properties of entity IMGroupOptConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position that the cursor offsets below rely on, and true marks
         * GROUP_ID as the primary key.
         */
        public final static Property GroupId = new Property(0, String.class, "groupId", true, "GROUP_ID");
        public final static Property ShowGroupNickName = new Property(1, boolean.class, "showGroupNickName", false, "SHOW_GROUP_NICK_NAME");
    }


    public IMGroupOptConfigDao(DaoConfig config) {
        super(config);
    }
    
    public IMGroupOptConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeated
        // call does not fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMGROUP_OPT_CONFIG\" (" + //
                "\"GROUP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: groupId
                "\"SHOW_GROUP_NICK_NAME\" INTEGER NOT NULL );"); // 1: showGroupNickName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMGROUP_OPT_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMGroupOptConfig entity) {
        // Clearing first matters because a reused statement would otherwise keep an earlier
        // groupId at index 1 when this entity's groupId is null.
        stmt.clearBindings();
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }
        // Statement indexes start at 1 while cursor offsets start at 0; true is stored as 1 and
        // false as 0 to fit the INTEGER NOT NULL column.
        stmt.bindLong(2, entity.getShowGroupNickName() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMGroupOptConfig entity) {
        // Binds the same values as the DatabaseStatement variant above, but to a raw
        // SQLiteStatement, so the two methods must stay in step.
        stmt.clearBindings();
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }
        stmt.bindLong(2, entity.getShowGroupNickName() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public IMGroupOptConfig readEntity(Cursor cursor, int offset) {
        IMGroupOptConfig entity = new IMGroupOptConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // groupId
            cursor.getShort(offset + 1) != 0 // showGroupNickName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IMGroupOptConfig entity, int offset) {
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setShowGroupNickName(cursor.getShort(offset + 1) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(IMGroupOptConfig entity, long rowId) {
        // rowId is ignored because the key is the text groupId, which is already set on the
        // entity.
        return entity.getGroupId();
    }
    
    @Override
    public String getKey(IMGroupOptConfig entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMGroupOptConfig entity) {
        // Unlike getKey, this method does not check for a null entity, so a null entity throws
        // here.
        return entity.getGroupId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh existing rows for this entity.
        return true;
    }
    
}
