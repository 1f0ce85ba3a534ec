/*
 * Checks the member grid adapter's cell counts for the logged-in user. replaceData takes the
 * member list, and whether the current DDIMContext user is the flagged owner decides whether one
 * or two extra cells follow the members. Past a fixed cell count the adapter reports overflow and
 * caps getItemCount at MAX_SHOW_ITEMS. Each test logs in through the shared DDIMContext singleton
 * before calling replaceData, and the @After hook clears that user.
 */
package com.alsavo.imwidget.adapter;

import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imbase.db.bean.IMGroupMember;
import com.alsavo.module.sdk.module.DDUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 群详情的成员宫格：群主多一个“−”格，成员放不下时出现“查看全部”。
 */
@RunWith(RobolectricTestRunner.class)
public class DDGroupMemberAdapterTest {

    /**
     * Builds members with ids "1" to count. Only the one whose id equals ownerId is flagged as
     * owner, so an ownerId outside that range gives a list with no owner.
     */
    private static List<IMGroupMember> members(int count, String ownerId) {
        List<IMGroupMember> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            IMGroupMember m = new IMGroupMember();
            m.userId = String.valueOf(i);
            m.nickName = "m" + i;
            m.isOwner = m.userId.equals(ownerId);
            list.add(m);
        }
        return list;
    }

    private static void loginAs(String id) {
        DDUser user = new DDUser();
        user.setId(id);
        DDIMContext.getInstance().setDDUser(user);
    }

    /**
     * DDIMContext is a process-wide singleton, so the user set by loginAs would otherwise carry
     * into the next test.
     */
    @After
    public void logout() {
        DDIMContext.getInstance().setDDUser(null);
    }

    @Test
    public void ownerGetsPlusAndMinusMemberGetsPlusOnly() {
        DDGroupMemberAdapter adapter = new DDGroupMemberAdapter();
        loginAs("1");
        adapter.replaceData(members(3, "1"));
        assertTrue(adapter.isGroupOwner());
        // 3 members plus two extra cells for the owner give 5; for member 2 below, a single extra
        // cell gives 4.
        assertEquals(5, adapter.getItemCount());
        assertFalse(adapter.isOverFlow());

        loginAs("2");
        // The same list is set again after switching users, so the counts below reflect member 2
        // as the current user.
        adapter.replaceData(members(3, "1"));
        assertFalse(adapter.isGroupOwner());
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void overflowWhenMembersDoNotFitTheGrid() {
        DDGroupMemberAdapter adapter = new DDGroupMemberAdapter();
        loginAs("2");
        adapter.replaceData(members(14, "1"));
        // 14 members plus the add cell fit the grid; 15 members plus that cell do not, and the
        // count is then capped.
        assertFalse(adapter.isOverFlow());
        adapter.replaceData(members(15, "1"));
        assertTrue(adapter.isOverFlow());
        assertEquals(DDGroupMemberAdapter.MAX_SHOW_ITEMS, adapter.getItemCount());

        loginAs("1");
        // For the owner the extra remove cell means 14 members already overflow.
        adapter.replaceData(members(14, "1"));
        assertTrue(adapter.isOverFlow());
        assertEquals(DDGroupMemberAdapter.MAX_SHOW_ITEMS, adapter.getItemCount());
    }
}
