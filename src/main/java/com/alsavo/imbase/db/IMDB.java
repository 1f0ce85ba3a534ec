/*
 * Static data access for the current user's IM store: groups, group members, contacts, per-group
 * display options and friend-request pushes. Each database access goes through
 * IMDaoSessionManager.get(), which throws until IMDaoSessionManager.init has run for the logged-in
 * user. The blocking lookups run on the caller's thread, and the rx variants wrap them in
 * Flowables that query once per subscription. Contacts combine the cached table with a server
 * fetch that writes its result back. Lookups that expect one row log duplicates through
 * checkIfUnique and use the first.
 */
package com.alsavo.imbase.db;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.imbase.db.bean.ApplyAddFriendPush;
import com.alsavo.imbase.db.bean.ContactsItem;
import com.alsavo.imbase.db.bean.ContactsItemDao;
import com.alsavo.imbase.db.bean.IMGroup;
import com.alsavo.imbase.db.bean.IMGroupMember;
import com.alsavo.imbase.db.bean.IMGroupMemberDao;
import com.alsavo.imbase.db.bean.IMGroupOptConfig;
import com.alsavo.imbase.db.bean.IMGroupOptConfigDao;
import com.alsavo.imbase.rest.IMApiHolder;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class IMDB {
    private static final String TAG = "IMDB";

    @NonNull
    public static List<IMGroup> findAllIMGroup() {
        return IMDaoSessionManager.get().getIMGroupDao().loadAll();
    }

    /**
     * Nothing is read until subscription, and the query then runs on the subscriber's thread. It
     * emits one list, possibly empty, then completes, and each new subscription reads the table
     * again.
     */
    public static Flowable<List<IMGroup>> rxFindAllIMGroup() {
        return Flowable.create(new FlowableOnSubscribe<List<IMGroup>>() {
            @Override
            public void subscribe(FlowableEmitter<List<IMGroup>> e) throws Exception {
                e.onNext(IMDB.findAllIMGroup());
                e.onComplete();
            }
        }, BackpressureStrategy.LATEST);
    }

    @Nullable
    public static IMGroup findIMGroup(String groupId) {
        return IMDaoSessionManager.get().getIMGroupDao().load(groupId);
    }

    public static Flowable<IMGroup> rxFindIMGroup(final String groupId) {
        return Flowable.create(new FlowableOnSubscribe<IMGroup>() {
            @Override
            public void subscribe(FlowableEmitter<IMGroup> e) throws Exception {
                IMGroup imGroup = IMDB.findIMGroup(groupId);
                // RxJava 2 rejects null in onNext, so an unknown id completes with no item rather
                // than an error, and subscribers must handle that empty completion.
                if (imGroup != null) {
                    e.onNext(imGroup);
                }
                e.onComplete();
            }
        }, BackpressureStrategy.LATEST);
    }

    /**
     * Reads members through the stored group's getGroupMembers rather than querying the member
     * table. An unknown group id yields Collections.emptyList, which is immutable.
     */
    public static List<IMGroupMember> findMembersInGroup(String imGroupId) {
        IMGroup imGroup = findIMGroup(imGroupId);
        return imGroup == null ? Collections.<IMGroupMember>emptyList() : imGroup.getGroupMembers();
    }

    /**
     * Matches on both group id and user id, and returns null when that user has no row in the
     * group.
     */
    @Nullable
    public static IMGroupMember findMemberInGroup(String userId, String imGroupId) {
        List<IMGroupMember> list = IMDaoSessionManager.get().getIMGroupMemberDao().queryBuilder()
                .where(IMGroupMemberDao.Properties.GroupId.eq(imGroupId),
                        IMGroupMemberDao.Properties.UserId.eq(userId))
                .build().list();
        if (list.isEmpty()) {
            return null;
        } else {
            checkIfUnique(list);
            return list.get(0);
        }
    }

    /**
     * Logs only when more than one row matched, printing each one. It never throws, so callers
     * carry on with the first element.
     */
    private static void checkIfUnique(List<?> list) {
        if (list.size() > 1) {
            DDLog.e(TAG, "assert unique value ", "but result is ", list.size());
            for (int i = 0; i < list.size(); i++) {
                DDLog.e(TAG, list.get(i), "\n");
            }
        }
    }

    public static Flowable<List<IMGroupMember>> rxFindMembersInGroup(final String imGroupId) {
        return Flowable.create(new FlowableOnSubscribe<List<IMGroupMember>>() {
            @Override
            public void subscribe(FlowableEmitter<List<IMGroupMember>> e) throws Exception {
                e.onNext(IMDB.findMembersInGroup(imGroupId));
                e.onComplete();
            }
        }, BackpressureStrategy.LATEST);
    }

    public static void insertOrReplaceIMGroup(IMGroup imGroup) {
        IMDaoSessionManager.get().getIMGroupDao().insertOrReplaceInTx(imGroup);
    }

    public static void insertOrReplaceIMGroup(List<IMGroup> imGroup) {
        IMDaoSessionManager.get().getIMGroupDao().insertOrReplaceInTx(imGroup);
    }

    public static void insertOrReplaceIMGroupMember(IMGroupMember member) {
        IMDaoSessionManager.get().getIMGroupMemberDao().insertOrReplaceInTx(member);
    }

    /**
     * Replaces the group's whole member set. Every stored member of groupId is deleted first, then
     * the new list is inserted, so members absent from the list disappear and an empty list leaves
     * the group with none.
     */
    @WorkerThread
    public static void insertOrReplaceIMGroupMember(final String groupId, List<IMGroupMember> members) {
        //先把这个群的所有以前的删了
        IMDaoSessionManager.get().getIMGroupMemberDao().queryBuilder()
                .where(IMGroupMemberDao.Properties.GroupId.eq(groupId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // Overwrites each member's group id, so every inserted row falls under the group that was
        // just cleared, whatever id it carried before.
        for (int i = 0; i < members.size(); i++) {
            members.get(i).setGroupId(groupId);
        }
        IMDaoSessionManager.get().getIMGroupMemberDao().insertOrReplaceInTx(members);
    }

    /**
     * concatArrayEager subscribes to both sources at once but emits in order: the cached list
     * first, skipped when the table is empty, then the server list, which doOnNext has already
     * saved. Subscribers can therefore get two lists or one, and a network error arrives after any
     * cached list.
     */
    public static Flowable<List<ContactsItem>> rxFindContacts() {
        return Flowable.concatArrayEager(localContacts(), remoteContacts());
    }

    private static Flowable<List<ContactsItem>> localContacts() {
        return Flowable.create(new FlowableOnSubscribe<List<ContactsItem>>() {
            @Override
            public void subscribe(FlowableEmitter<List<ContactsItem>> e) throws Exception {
                List<ContactsItem> list = IMDaoSessionManager.get().getContactsItemDao().loadAll();
                if (!list.isEmpty()) {
                    e.onNext(list);
                }
                e.onComplete();
            }
        }, BackpressureStrategy.LATEST);
    }

    /**
     * Maps the bothFriends response to ContactsItem through DDRxUtils.res2ModelList and saves each
     * list with insert-or-replace before emitting it. Rows the server no longer returns stay in
     * the table.
     */
    private static Flowable<List<ContactsItem>> remoteContacts() {
        return IMApiHolder.get().bothFriends()
                .compose(DDRxUtils.res2ModelList(ContactsItem.class))
                .doOnNext(new Consumer<List<ContactsItem>>() {
                    @Override
                    public void accept(@NonNull List<ContactsItem> list) throws Exception {
                        insertOrReplaceContacts(list);
                    }
                });
    }

    public static void deleteContacts(String userId) {
        IMDaoSessionManager.get().getContactsItemDao()
                .queryBuilder()
                .where(ContactsItemDao.Properties.Id.eq(userId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Nullable
    public static ContactsItem findContacts(String userId) {
        List<ContactsItem> list = IMDaoSessionManager.get().getContactsItemDao().queryBuilder()
                .where(ContactsItemDao.Properties.Id.eq(userId))
                .list();
        if (list.isEmpty()) {
            return null;
        } else {
            checkIfUnique(list);
            return list.get(0);
        }
    }

    public static void insertOrReplaceContacts(List<ContactsItem> itemList) {
        IMDaoSessionManager.get().getContactsItemDao().insertOrReplaceInTx(itemList);
    }

    /**
     * Edits only a contact that is already cached. When the user has no row, the remark is dropped
     * without a write.
     */
    public static void updateUserRemark(String userId, String remark) {
        List<ContactsItem> list = IMDaoSessionManager.get().getContactsItemDao().queryBuilder()
                .where(ContactsItemDao.Properties.Id.eq(userId))
                .list();
        if (!list.isEmpty()) {
            checkIfUnique(list);
            ContactsItem item = list.get(0);
            item.remark = remark;
            IMDaoSessionManager.get().getContactsItemDao().updateInTx(item);
        }
    }

    /**
     * Refreshes the table only. The fetch runs on the io scheduler, saving happens inside
     * remoteContacts' doOnNext, emitted lists are ignored and failures are only logged. The
     * Disposable is discarded, so the caller cannot cancel the request.
     */
    public static void updateContactsAtOnce() {
        remoteContacts()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<List<ContactsItem>>() {
                    @Override
                    public void accept(@NonNull List<ContactsItem> plainListItems) throws Exception {
                        //do nothing
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        DDLog.d("update contacts fail", throwable.getMessage());
                    }
                });
    }


    /**
     * Returns false for an empty id, for a group with no stored config, and when the stored flag
     * is off.
     */
    public static boolean needShowGroupNickName(String targetId) {
        if (!TextUtils.isEmpty(targetId)) {
            List<IMGroupOptConfig> list = IMDaoSessionManager.get().getIMGroupOptConfigDao().queryBuilder()
                    .where(IMGroupOptConfigDao.Properties.GroupId.eq(targetId))
                    .build()
                    .list();
            if (!list.isEmpty()) {
                checkIfUnique(list);
                IMGroupOptConfig unique = list.get(0);
                return unique != null && unique.getShowGroupNickName();
            }
        }
        return false;
    }

    /**
     * Ignores an empty id, as needShowGroupNickName does. Otherwise it writes a new config row
     * with insert-or-replace.
     */
    public static void setShowGroupNickName(String targetId, boolean isShow) {
        if (!TextUtils.isEmpty(targetId)) {
            IMGroupOptConfig config = new IMGroupOptConfig(targetId, isShow);
            IMDaoSessionManager.get().getIMGroupOptConfigDao().insertOrReplaceInTx(config);
        }
    }

    public static void insertOrReplaceApplyAddFriendPush(List<ApplyAddFriendPush> pushList) {
        IMDaoSessionManager.get().getApplyAddFriendPushDao().insertOrReplaceInTx(pushList);
    }

    /**
     * Sets no field itself: update writes the entity's current values over its existing row, so
     * any consumed state must already be set on push.
     */
    public static void markApplyAddFriendPushConsumed(ApplyAddFriendPush push) {
        IMDaoSessionManager.get().getApplyAddFriendPushDao().update(push);
    }

    /**
     * Unlike localContacts, this emits the list even when it is empty, so subscribers receive one
     * item before completion even with no pushes stored.
     */
    public static Flowable<List<ApplyAddFriendPush>> rxFindAddFriendPushes() {
        return Flowable.create(new FlowableOnSubscribe<List<ApplyAddFriendPush>>() {
            @Override
            public void subscribe(FlowableEmitter<List<ApplyAddFriendPush>> e) throws Exception {
                e.onNext(findAddFriendPushes());
                e.onComplete();
            }
        }, BackpressureStrategy.LATEST);
    }

    public static List<ApplyAddFriendPush> findAddFriendPushes() {
        return IMDaoSessionManager.get()
                .getApplyAddFriendPushDao()
                .loadAll();
    }


}
