package com.alsavo.imbase.context;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.IMDaoSessionManager;
import com.alsavo.imbase.db.bean.IMGroup;
import com.alsavo.imbase.db.bean.IMGroupMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 聊天里的名字和头像：融云问到的用户、群、群成员先从本地缓存回答。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDIMContextTest {

    @Test
    public void namesComeFromTheLocalCaches() {
        IMDaoSessionManager.init(RuntimeEnvironment.getApplication(), "ctx-42");
        // The fourth argument is the group's section type, the same values IMGroupTest parses.
        IMDB.insertOrReplaceIMGroup(new IMGroup("g1", "周末爬山", "http://img/g1.png", "join"));
        IMGroupMember wang = new IMGroupMember();
        wang.userId = "7";
        wang.nickName = "小王";
        wang.groupNickName = "王哥";
        IMDB.insertOrReplaceIMGroupMember("g1", new ArrayList<>(Collections.singletonList(wang)));
        DDMemberBean member = new DDMemberBean();
        member.id = "8";
        member.username = "li";
        member.nick_name = "小李";
        member.avatar = "http://img/8.png";
        // User 8 is answered from the member cache, not from the IM database.
        DDMemberManager.updateUserCache(member);

        DDIMContext im = DDIMContext.getInstance();
        Group group = im.getGroupInfo("g1");
        assertEquals("周末爬山", group.getName());
        assertEquals("http://img/g1.png", group.getPortraitUri().toString());

        GroupUserInfo inGroup = im.getGroupUserInfo("g1", "7");
        // For a member inside a group, the group nickname is returned rather than the plain
        // nickname.
        assertEquals("王哥", inGroup.getNickname());

        UserInfo user = im.getUserInfo("8");
        assertEquals("小李", user.getName());
        assertEquals("http://img/8.png", user.getPortraitUri().toString());
    }

    @Test
    public void privateChatOpensWithItsModule() {
        // assets/aar.json lists DDIMPrivate: the chat uri is opened, which starts the kit's conversation
        com.alsavo.dduri.DDUriController.init(RuntimeEnvironment.getApplication());
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertTrue(DDIMContext.startPrivateCVS(host, "7", "小王"));
        // The title is percent-encoded UTF-8 in the query; the conversation type "private" is in
        // the path and targetId is the user id.
        assertEquals("rong://com.alsavo.app/conversation/private?targetId=7&title=%E5%B0%8F%E7%8E%8B",
                org.robolectric.Shadows.shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void chatTitleWithAnAmpersandIsKeptWhole() {
        com.alsavo.dduri.DDUriController.init(RuntimeEnvironment.getApplication());
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertTrue(DDIMContext.startPrivateCVS(host, "7", "A&B"));
        // getQueryParameter returns "A&B" only if '&' was encoded; unencoded, the query would
        // split at it and yield "A".
        assertEquals("A&B", org.robolectric.Shadows.shadowOf(host).getNextStartedActivity().getData().getQueryParameter("title"));
    }
}
