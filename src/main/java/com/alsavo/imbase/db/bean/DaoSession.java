/*
 * Builds and holds the five greenDAO DAOs for one database connection. The constructor copies each
 * DAO's DaoConfig and gives the copy its own identity scope of the requested type. It then creates
 * the DAO with that copy and this session, and registers it under its entity class so generic
 * session calls reach the right DAO. clear empties those identity scopes, while the getters return
 * the same DAO instances for the whole life of the session.
 */
package com.alsavo.imbase.db.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig applyAddFriendPushDaoConfig;
    private final DaoConfig contactsItemDaoConfig;
    private final DaoConfig iMGroupDaoConfig;
    private final DaoConfig iMGroupMemberDaoConfig;
    private final DaoConfig iMGroupOptConfigDaoConfig;

    private final ApplyAddFriendPushDao applyAddFriendPushDao;
    private final ContactsItemDao contactsItemDao;
    private final IMGroupDao iMGroupDao;
    private final IMGroupMemberDao iMGroupMemberDao;
    private final IMGroupOptConfigDao iMGroupOptConfigDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity-scope cache in this session's copy instead of in the map's
        // config. The map must hold all five DAO classes; a missing one makes get return null and
        // clone throw a NullPointerException.
        applyAddFriendPushDaoConfig = daoConfigMap.get(ApplyAddFriendPushDao.class).clone();
        applyAddFriendPushDaoConfig.initIdentityScope(type);

        contactsItemDaoConfig = daoConfigMap.get(ContactsItemDao.class).clone();
        contactsItemDaoConfig.initIdentityScope(type);

        iMGroupDaoConfig = daoConfigMap.get(IMGroupDao.class).clone();
        iMGroupDaoConfig.initIdentityScope(type);

        iMGroupMemberDaoConfig = daoConfigMap.get(IMGroupMemberDao.class).clone();
        iMGroupMemberDaoConfig.initIdentityScope(type);

        iMGroupOptConfigDaoConfig = daoConfigMap.get(IMGroupOptConfigDao.class).clone();
        iMGroupOptConfigDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, so each DAO starts
        // with its cache in place.
        applyAddFriendPushDao = new ApplyAddFriendPushDao(applyAddFriendPushDaoConfig, this);
        contactsItemDao = new ContactsItemDao(contactsItemDaoConfig, this);
        iMGroupDao = new IMGroupDao(iMGroupDaoConfig, this);
        iMGroupMemberDao = new IMGroupMemberDao(iMGroupMemberDaoConfig, this);
        iMGroupOptConfigDao = new IMGroupOptConfigDao(iMGroupOptConfigDaoConfig, this);

        // Maps each entity class to its DAO so that AbstractDaoSession methods taking an entity or
        // a class, such as insert or load, find the right DAO.
        registerDao(ApplyAddFriendPush.class, applyAddFriendPushDao);
        registerDao(ContactsItem.class, contactsItemDao);
        registerDao(IMGroup.class, iMGroupDao);
        registerDao(IMGroupMember.class, iMGroupMemberDao);
        registerDao(IMGroupOptConfig.class, iMGroupOptConfigDao);
    }
    
    /**
     * Drops cached entities from each identity scope, so later loads read rows from the database
     * again; the table data itself is not touched.
     */
    public void clear() {
        applyAddFriendPushDaoConfig.clearIdentityScope();
        contactsItemDaoConfig.clearIdentityScope();
        iMGroupDaoConfig.clearIdentityScope();
        iMGroupMemberDaoConfig.clearIdentityScope();
        iMGroupOptConfigDaoConfig.clearIdentityScope();
    }

    public ApplyAddFriendPushDao getApplyAddFriendPushDao() {
        return applyAddFriendPushDao;
    }

    public ContactsItemDao getContactsItemDao() {
        return contactsItemDao;
    }

    public IMGroupDao getIMGroupDao() {
        return iMGroupDao;
    }

    public IMGroupMemberDao getIMGroupMemberDao() {
        return iMGroupMemberDao;
    }

    public IMGroupOptConfigDao getIMGroupOptConfigDao() {
        return iMGroupOptConfigDao;
    }

}
