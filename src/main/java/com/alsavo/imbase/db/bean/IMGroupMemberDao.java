/*
 * Maps IMGroupMember objects to rows of the IMGROUP_MEMBER table on greenDAO's AbstractDao, keyed
 * by the Long _id column. Properties fixes each field's column index, and createTable, both
 * bindValues methods and both readEntity methods use that same order: bind index is column index
 * plus one, read index is offset plus column index. An insert leaves _id unbound when the entity
 * has no id so SQLite assigns one, and updateKeyAfterInsert copies it back.
 * _queryIMGroup_GroupMembers lists one group's members with a query built once and then reused.
 */
package com.alsavo.imbase.db.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "IMGROUP_MEMBER".
*/
public class IMGroupMemberDao extends AbstractDao<IMGroupMember, Long> {

    public static final String TABLENAME = "IMGROUP_MEMBER";

    /**
     * Properties of entity IMGroupMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 is the primary key stored in _id; these indexes are the offsets readKey and
         * readEntity add to offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property GroupNickName = new Property(4, String.class, "groupNickName", false, "GROUP_NICK_NAME");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        /**
         * Stored as INTEGER NOT NULL, 1 for true and 0 for false.
         */
        public final static Property IsOwner = new Property(6, boolean.class, "isOwner", false, "IS_OWNER");
    }

    /**
     * Built on first use under a lock on this DAO, then shared; each thread gets its own copy
     * through forCurrentThread.
     */
    private Query<IMGroupMember> iMGroup_GroupMembersQuery;

    public IMGroupMemberDao(DaoConfig config) {
        super(config);
    }
    
    public IMGroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are not reused, even after rows are
        // deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"IMGROUP_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" TEXT," + // 1: groupId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"NICK_NAME\" TEXT," + // 3: nickName
                "\"GROUP_NICK_NAME\" TEXT," + // 4: groupNickName
                "\"AVATAR\" TEXT," + // 5: avatar
                "\"IS_OWNER\" INTEGER NOT NULL );"); // 6: isOwner
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMGROUP_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMGroupMember entity) {
        // Clearing is needed because a null field is skipped rather than bound; without it a
        // reused statement would keep the previous entity's value, while after clearing an unbound
        // parameter is SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so the AUTOINCREMENT column assigns the next id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        String groupNickName = entity.getGroupNickName();
        if (groupNickName != null) {
            stmt.bindString(5, groupNickName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
        // Always bound because the column is NOT NULL: true gives 1, false gives 0.
        stmt.bindLong(7, entity.getIsOwner() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMGroupMember entity) {
        // Same binding for Android's SQLiteStatement; both versions must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        String groupNickName = entity.getGroupNickName();
        if (groupNickName != null) {
            stmt.bindString(5, groupNickName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
        stmt.bindLong(7, entity.getIsOwner() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public IMGroupMember readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, because what getLong or getString
        // return for NULL is not null for getLong and implementation-defined for getString; a NULL
        // GROUP_ID yields groupId null.
        IMGroupMember entity = new IMGroupMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupNickName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
            cursor.getShort(offset + 6) != 0 // isOwner
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IMGroupMember entity, int offset) {
        // Fills an existing object in place, in the same column order as the constructor-based
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero stored value reads as true.
        entity.setIsOwner(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(IMGroupMember entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite row id is the _id value, so the entity now
        // holds its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(IMGroupMember entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMGroupMember entity) {
        // True only once an id is set, for example after an insert has run updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "groupMembers" to-many relationship of IMGroup. */
    public List<IMGroupMember> _queryIMGroup_GroupMembers(String groupId) {
        // The lock lets only one thread build the shared query; later callers find it built.
        synchronized (this) {
            if (iMGroup_GroupMembersQuery == null) {
                QueryBuilder<IMGroupMember> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0, which each call sets to the requested group id.
                queryBuilder.where(Properties.GroupId.eq(null));
                iMGroup_GroupMembersQuery = queryBuilder.build();
            }
        }
        // The per-thread copy keeps this call's parameter from clashing with another thread's
        // call.
        Query<IMGroupMember> query = iMGroup_GroupMembersQuery.forCurrentThread();
        query.setParameter(0, groupId);
        // Loads every row whose GROUP_ID equals groupId.
        return query.list();
    }

}
