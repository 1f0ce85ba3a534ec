/*
 * Maps the ten-column contacts table for greenDAO, keyed by a text id, with Properties giving each
 * column's ordinal, field name and column name. Both bindValues overloads copy a ContactsItem into
 * 1-based statement parameters. Both readEntity overloads read the same columns back from 0-based
 * offsets. The Properties ordinals, the CREATE TABLE column list, the bind indices, the read
 * offsets and the ContactsItem constructor's parameter order must therefore all keep one order.
 * The key is the id stored on the entity, not a rowid that SQLite generates.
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
 * DAO for table "CONTACTS_ITEM".
*/
public class ContactsItemDao extends AbstractDao<ContactsItem, String> {

    public static final String TABLENAME = "CONTACTS_ITEM";

    /**
     * Properties of entity ContactsItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary-key property at ordinal 0. It must stay first, because readKey and getKey rely
         * on column offset 0 being the id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property Nick_name = new Property(5, String.class, "nick_name", false, "NICK_NAME");
        public final static Property Signature = new Property(6, String.class, "signature", false, "SIGNATURE");
        /**
         * A boolean column stored as INTEGER NOT NULL, holding 1 or 0.
         */
        public final static Property Is_fans = new Property(7, boolean.class, "is_fans", false, "IS_FANS");
        public final static Property Remark = new Property(8, String.class, "remark", false, "REMARK");
        /**
         * An int column declared NOT NULL. Because a primitive int is always bound, the column
         * never receives NULL from this DAO.
         */
        public final static Property Seekhelp_admin = new Property(9, int.class, "seekhelp_admin", false, "SEEKHELP_ADMIN");
    }


    public ContactsItemDao(DaoConfig config) {
        super(config);
    }
    
    public ContactsItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept. With false, execSQL fails if the table
        // is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order defines the cursor positions. For example, REMARK is the ninth column:
        // it is bound at index 9 and read at offset + 8.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTS_ITEM\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USERNAME\" TEXT," + // 1: username
                "\"MOBILE\" TEXT," + // 2: mobile
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"EMAIL\" TEXT," + // 4: email
                "\"NICK_NAME\" TEXT," + // 5: nick_name
                "\"SIGNATURE\" TEXT," + // 6: signature
                "\"IS_FANS\" INTEGER NOT NULL ," + // 7: is_fans
                "\"REMARK\" TEXT," + // 8: remark
                "\"SEEKHELP_ADMIN\" INTEGER NOT NULL );"); // 9: seekhelp_admin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTS_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactsItem entity) {
        // Clearing first makes each skipped null field bind as SQL NULL instead of reusing a value
        // left from the previous entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Ordinal 0 binds at parameter 1. Each later column is its ordinal plus one, up to
            // SEEKHELP_ADMIN at 10.
            stmt.bindString(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(6, nick_name);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(7, signature);
        }
        // Bound without a null check because the column is NOT NULL and the getter returns a
        // primitive. true is stored as 1, false as 0.
        stmt.bindLong(8, entity.getIs_fans() ? 1L: 0L);
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
        // The int widens to long for bindLong. For example, 2 is stored as the integer 2.
        stmt.bindLong(10, entity.getSeekhelp_admin());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactsItem entity) {
        // Same binding as the DatabaseStatement overload, for the raw Android SQLiteStatement. Any
        // column change must be made in both.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(6, nick_name);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(7, signature);
        }
        stmt.bindLong(8, entity.getIs_fans() ? 1L: 0L);
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
        stmt.bindLong(10, entity.getSeekhelp_admin());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id column at the entity's start offset. A NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ContactsItem readEntity(Cursor cursor, int offset) {
        // Values are passed to the ContactsItem constructor by position, so its parameters must
        // follow this column order. Text columns map NULL to null, IS_FANS maps non-zero to true,
        // and SEEKHELP_ADMIN is read as an int.
        ContactsItem entity = new ContactsItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mobile
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nick_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // signature
            cursor.getShort(offset + 7) != 0, // is_fans
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remark
            cursor.getInt(offset + 9) // seekhelp_admin
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactsItem entity, int offset) {
        // Refills an existing instance in place, using the same per-column conversions as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNick_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSignature(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any non-zero stored value becomes true, not only 1.
        entity.setIs_fans(cursor.getShort(offset + 7) != 0);
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Read without a NULL check because this DAO always binds a value for this NOT NULL
        // column.
        entity.setSeekhelp_admin(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ContactsItem entity, long rowId) {
        // The SQLite rowId is ignored, because the key is the id the entity already holds.
        return entity.getId();
    }
    
    @Override
    public String getKey(ContactsItem entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactsItem entity) {
        // Dereferences the entity, so passing null throws NullPointerException.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
