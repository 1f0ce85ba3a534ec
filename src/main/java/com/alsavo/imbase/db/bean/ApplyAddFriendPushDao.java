/*
 * Maps friend-request rows for greenDAO. It creates and drops the table, copies an
 * ApplyAddFriendPush into statement parameters, and rebuilds one from a cursor row. Column order
 * is fixed by the ordinals in Properties. The bind indices (1-based) and the cursor offsets
 * (0-based from where the entity's columns start) must both follow that order. The key is the
 * string id carried by the entity, not a generated rowid, so an entity needs a non-null id before
 * it is stored.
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
 * DAO for table "APPLY_ADD_FRIEND_PUSH".
*/
public class ApplyAddFriendPushDao extends AbstractDao<ApplyAddFriendPush, String> {

    public static final String TABLENAME = "APPLY_ADD_FRIEND_PUSH";

    /**
     * Properties of entity ApplyAddFriendPush.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set. The other properties take ordinals 1 to 4,
         * which must stay in step with the CREATE TABLE column list and the readEntity offsets.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Nick_name = new Property(1, String.class, "nick_name", false, "NICK_NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property Accepted = new Property(4, boolean.class, "accepted", false, "ACCEPTED");
    }


    public ApplyAddFriendPushDao(DaoConfig config) {
        super(config);
    }
    
    public ApplyAddFriendPushDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is. With false, creating over an
        // existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APPLY_ADD_FRIEND_PUSH\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NICK_NAME\" TEXT," + // 1: nick_name
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"MESSAGE\" TEXT," + // 3: message
                "\"ACCEPTED\" INTEGER NOT NULL );"); // 4: accepted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPLY_ADD_FRIEND_PUSH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ApplyAddFriendPush entity) {
        // Clearing first leaves every null field unbound, so it is written as SQL NULL instead of
        // keeping a value bound for a previous entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Parameters are 1-based, so the property at ordinal 0 binds at index 1 and ordinal 4
            // binds at index 5.
            stmt.bindString(1, id);
        }
 
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(2, nick_name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
        // Always bound, because the column is NOT NULL and a primitive boolean cannot be null.
        // true is stored as 1 and false as 0.
        stmt.bindLong(5, entity.getAccepted() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ApplyAddFriendPush entity) {
        // Same binding as the DatabaseStatement overload, used when the raw Android
        // SQLiteStatement is given. The two must change together.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(2, nick_name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
        stmt.bindLong(5, entity.getAccepted() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. For example, with offset
        // 5 the id is read from column 5, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ApplyAddFriendPush readEntity(Cursor cursor, int offset) {
        // A NULL text column becomes null. ACCEPTED is read as a short, and any non-zero value
        // means true.
        ApplyAddFriendPush entity = new ApplyAddFriendPush( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nick_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message
            cursor.getShort(offset + 4) != 0 // accepted
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ApplyAddFriendPush entity, int offset) {
        // Overwrites every field of an existing instance in place, with the same NULL and boolean
        // handling as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNick_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccepted(cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(ApplyAddFriendPush entity, long rowId) {
        // The SQLite rowId is ignored, because the key is the id already set on the entity.
        return entity.getId();
    }
    
    @Override
    public String getKey(ApplyAddFriendPush entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ApplyAddFriendPush entity) {
        // Unlike getKey, this dereferences the entity, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
