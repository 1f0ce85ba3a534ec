/*
 * Each test opens a separate IM database for a fresh user id through IMDaoSessionManager.init,
 * then uses IMDB's static reads and writes. The tests cover: a group's member list being replaced
 * whole; a per-group switch for showing group nicknames that is off by default; contact remarks
 * and deletion; a consumed friend request whose accepted flag is persisted; and separation of
 * databases between users.
 */
package com.alsavo.imbase.db;

import com.alsavo.imbase.db.bean.ApplyAddFriendPush;
import com.alsavo.imbase.db.bean.ContactsItem;
import com.alsavo.imbase.db.bean.IMGroup;
import com.alsavo.imbase.db.bean.IMGroupMember;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 每个用户一个 IM 库：群、群成员、群设置、联系人、好友申请的读写规则。
 */
@RunWith(RobolectricTestRunner.class)
public class IMDBTest {

    /**
     * Static so it survives across test instances: JUnit makes a new instance per test, giving ids
     * "42-1", "42-2" and so on.
     */
    private static int sRun;
    private String mUserId;

    @Before
    public void openUserDb() {
        // a fresh user id per test, so no test sees the database another one opened
        mUserId = "42-" + (++sRun);
        IMDaoSessionManager.init(RuntimeEnvironment.getApplication(), mUserId);
    }

    /**
     * Builds a group member with only the fields these tests read.
     */
    private static IMGroupMember member(String userId, String nick, String groupNick, boolean owner) {
        IMGroupMember m = new IMGroupMember();
        m.userId = userId;
        m.nickName = nick;
        m.groupNickName = groupNick;
        m.isOwner = owner;
        return m;
    }

    @Test
    public void groupAndItsMembersAreStoredAndReplacedAsAWhole() {
        IMDB.insertOrReplaceIMGroup(new IMGroup("g1", "周末爬山", "http://img/g1.png", "create"));
        IMDB.insertOrReplaceIMGroupMember("g1", new ArrayList<>(Arrays.asList(
                member("42", "我", null, true), member("7", "小王", "王哥", false), member("8", "小李", null, false))));

        IMGroup group = IMDB.findIMGroup("g1");
        assertEquals("周末爬山", group.getName());
        assertEquals(3, IMDB.findMembersInGroup("g1").size());
        IMGroupMember wang = IMDB.findMemberInGroup("7", "g1");
        assertEquals("g1", wang.getGroupId());
        // getShowName prefers the group nickname when one is set: "王哥" here, and the plain
        // nickname "小李" for member 8, who has none.
        assertEquals("王哥", wang.getShowName());
        assertEquals("小李", IMDB.findMemberInGroup("8", "g1").getShowName());

        // a new member list replaces the old one: 8 left the group
        IMDB.insertOrReplaceIMGroupMember("g1", new ArrayList<>(Arrays.asList(
                member("42", "我", null, true), member("7", "小王", null, false))));
        // The second list has two members, so member 8 is gone rather than kept alongside them.
        assertEquals(2, IMDB.findMembersInGroup("g1").size());
        assertNull(IMDB.findMemberInGroup("8", "g1"));
        assertEquals("小王", IMDB.findMemberInGroup("7", "g1").getShowName());
        // An unknown group yields an empty list, not null.
        assertEquals(Collections.<IMGroupMember>emptyList(), IMDB.findMembersInGroup("unknown"));
    }

    @Test
    public void showGroupNickNameIsOffUntilSetPerGroup() {
        assertFalse(IMDB.needShowGroupNickName("g2"));
        IMDB.setShowGroupNickName("g2", true);
        assertTrue(IMDB.needShowGroupNickName("g2"));
        // The switch is per group: setting it for g2 leaves g3 off.
        assertFalse(IMDB.needShowGroupNickName("g3"));
        IMDB.setShowGroupNickName("g2", false);
        assertFalse(IMDB.needShowGroupNickName("g2"));
    }

    @Test
    public void contactsRemarkAndDelete() {
        List<ContactsItem> items = new ArrayList<>();
        items.add(new ContactsItem("7", "wang", "139", null, null, "小王", null, false, null, 0));
        items.add(new ContactsItem("8", "li", "138", null, null, "小李", null, true, null, 0));
        IMDB.insertOrReplaceContacts(items);

        IMDB.updateUserRemark("7", "老王");
        assertEquals("老王", IMDB.findContacts("7").getShowName());
        // A remark for an unknown user does not create a contact.
        IMDB.updateUserRemark("99", "nobody");
        assertNull(IMDB.findContacts("99"));

        IMDB.deleteContacts("8");
        assertNull(IMDB.findContacts("8"));
        // Deleting contact 8 leaves contact 7 and its remark in place.
        assertEquals("老王", IMDB.findContacts("7").remark);
    }

    @Test
    public void acceptedFriendRequestIsStored() {
        ApplyAddFriendPush push = new ApplyAddFriendPush("7", "小王", null, "我是小王", false);
        IMDB.insertOrReplaceApplyAddFriendPush(new ArrayList<>(Collections.singletonList(push)));
        ApplyAddFriendPush stored = IMDB.findAddFriendPushes().get(0);
        stored.accepted = true;
        // The accepted flag is changed on the stored object first, and then that object is marked
        // consumed.
        IMDB.markApplyAddFriendPushConsumed(stored);

        // Clears the session so the next read does not hand back the same in-memory object, and
        // the assertion sees what was persisted.
        IMDaoSessionManager.get().clear();
        assertTrue(IMDB.findAddFriendPushes().get(0).accepted);
    }

    @Test
    public void eachUserHasItsOwnDatabase() {
        IMDB.insertOrReplaceIMGroup(new IMGroup("g9", "只属于42", null, "join"));
        // Switching to another user's database hides g9; switching back finds it again.
        IMDaoSessionManager.init(RuntimeEnvironment.getApplication(), mUserId + "-other");
        assertNull(IMDB.findIMGroup("g9"));
        IMDaoSessionManager.init(RuntimeEnvironment.getApplication(), mUserId);
        assertEquals("只属于42", IMDB.findIMGroup("g9").name);
    }
}
