/*
 * Handles IM URIs with one public method per action, each taking a parameter map. conversation
 * starts a Rong chat, and list opens the group chat list. create and plus_member both go through
 * chooseFriends, which fetches mutual friends, shows them as checkboxes in a dialog, and passes
 * the checked ones to a consumer that sends the matching server request. Requests pass through
 * RxUtil.scheduler, and request errors go to ErrorRspConsumer.
 */
package com.alsavo.imwidget.uri;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.imbase.constant.GroupType;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.bean.ContactsItem;
import com.alsavo.imbase.db.bean.IMGroup;
import com.alsavo.imbase.db.bean.IMGroupMember;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imbase.rest.IMApiService;
import com.alsavo.imwidget.activity.DDGroupChatListActivity;
import com.alsavo.network.RxUtil;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 私聊、群聊的 uri（hosts im_private、im_group、contact，见 IMURI）：
 * conversation?user_id|group_id=&amp;title= 打开融云会话界面，im_group/list 群聊列表，
 * im_group/create[?target_id=] 选好友建群，contact/plus_member?group_id= 选好友加入群。
 */
public class DDIMChatUriContext implements DDUriContext {

    /**
     * The generic entry does no work and returns null; each action is handled by its own method
     * below.
     */
    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object o) {
        return null;
    }

    public Object conversation(DDContext context, Map<String, Object> params, DDUriCallback callback, Object o) {
        // group_id takes precedence: when both ids are present the chat is a group chat with
        // group_id, and user_id is ignored.
        String groupId = (String) params.get("group_id");
        String targetId = groupId != null ? groupId : (String) params.get("user_id");
        // A missing or empty id shows a toast and returns without calling the callback at all.
        if (TextUtils.isEmpty(targetId)) {
            DDToast.showToast("会话id为空");
            return null;
        }
        // title may be null; it is passed to Rong unchanged.
        RongIM.getInstance().startConversation(context.mContext, groupId != null
                ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE, targetId, (String) params.get("title"));
        // Success is reported as soon as startConversation returns.
        if (callback != null) {
            callback.success(null);
        }
        return null;
    }

    public void list(DDContext context, Map<String, Object> params, DDUriCallback callback, Object o) {
        // Passes a fresh ArrayList copy of GroupType.TYPE_LIST to the activity.
        DDGroupChatListActivity.move(context.mContext, new ArrayList<>(GroupType.TYPE_LIST));
    }

    /** 选好友建群，名字为所选好友的名字；建好后进入群聊 */
    public void create(final DDContext context, Map<String, Object> params, DDUriCallback callback, Object o) {
        // The optional target_id starts checked in the dialog; no friend is excluded.
        final List<String> checked = new ArrayList<>();
        if (params.get("target_id") != null) {
            checked.add((String) params.get("target_id"));
        }
        chooseFriends(context.mContext, "发起群聊", checked, new ArrayList<String>(), new Consumer<List<ContactsItem>>() {
            @Override
            public void accept(List<ContactsItem> chosen) throws Exception {
                final IMApiService.BodyCreateGroup body = new IMApiService.BodyCreateGroup();
                body.users = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (ContactsItem item : chosen) {
                    body.users.add(item.getId());
                    names.add(item.getShowName());
                }
                // The group name joins the chosen display names with "、", so friends A and B give
                // "A、B"; only the chosen friends' ids go into users.
                body.name = TextUtils.join("、", names);
                IMApiHolder.get().createGroup(body)
                        .compose(DDRxUtils.res2Model(IMGroup.class))
                        .compose(RxUtil.<IMGroup>scheduler())
                        .subscribe(new Consumer<IMGroup>() {
                            @Override
                            public void accept(IMGroup group) throws Exception {
                                // The server's group is marked as created and stored in IMDB
                                // before its chat opens, so local lookups already find it.
                                group.type = GroupType.CREATE;
                                IMDB.insertOrReplaceIMGroup(group);
                                DDIMContext.startGroupCVS(context.mContext, group.groupId, group.name, null);
                            }
                        }, new ErrorRspConsumer());
            }
        });
    }

    /** 选群外的好友加入群 group_id */
    public void plus_member(DDContext context, Map<String, Object> params, DDUriCallback callback, Object o) {
        // Current members come from the local database, not the server, and are excluded from the
        // choices.
        final String groupId = (String) params.get("group_id");
        List<String> members = new ArrayList<>();
        for (IMGroupMember member : IMDB.findMembersInGroup(groupId)) {
            members.add(member.getUserId());
        }
        // Nothing is pre-checked here; current members are simply not listed.
        chooseFriends(context.mContext, "添加群成员", new ArrayList<String>(), members, new Consumer<List<ContactsItem>>() {
            @Override
            public void accept(List<ContactsItem> chosen) throws Exception {
                IMApiService.BodyAddMember body = new IMApiService.BodyAddMember();
                body.users = new ArrayList<>();
                for (ContactsItem item : chosen) {
                    body.users.add(item.getId());
                }
                // On success the only effect is a toast; nothing is written to IMDB here.
                IMApiHolder.get().addMember(groupId, body)
                        .compose(DDRxUtils.responseFilter())
                        .compose(RxUtil.<String>scheduler())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                DDToast.showToast("已添加");
                            }
                        }, new ErrorRspConsumer());
            }
        });
    }

    /**
     * 好友（不含 excluded）逐个带勾选框列出，checked 中的先勾上；确定时至少要勾一个。
     */
    private void chooseFriends(final Context context, final String title, final List<String> checked,
                               final List<String> excluded, final Consumer<List<ContactsItem>> onChosen) {
        // Friends are fetched from the server on every call. The dialog appears only after that
        // request succeeds; a failed request goes to ErrorRspConsumer and no dialog is shown.
        IMApiHolder.get().bothFriends()
                .compose(DDRxUtils.res2ModelList(ContactsItem.class))
                .compose(RxUtil.<List<ContactsItem>>scheduler())
                .subscribe(new Consumer<List<ContactsItem>>() {
                    @Override
                    public void accept(List<ContactsItem> friends) throws Exception {
                        final LinearLayout list = new LinearLayout(context);
                        list.setOrientation(LinearLayout.VERTICAL);
                        // shown stays index-aligned with the checkboxes in list, which is how the
                        // positive button maps checked box i back to its ContactsItem; any other
                        // child added to list would break that mapping.
                        final List<ContactsItem> shown = new ArrayList<>();
                        for (ContactsItem friend : friends) {
                            if (!excluded.contains(friend.getId())) {
                                CheckBox box = new CheckBox(context);
                                box.setText(friend.getShowName());
                                // checked and excluded are matched by id with List.contains, a
                                // linear scan per friend.
                                box.setChecked(checked.contains(friend.getId()));
                                list.addView(box);
                                shown.add(friend);
                            }
                        }
                        ScrollView scroll = new ScrollView(context);
                        scroll.addView(list);
                        // ScrollView takes a single child, hence the inner LinearLayout that holds
                        // all the boxes and lets a long list scroll.
                        new AlertDialog.Builder(context).setTitle(title).setView(scroll)
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        List<ContactsItem> chosen = new ArrayList<>();
                                        for (int i = 0; i < shown.size(); i++) {
                                            if (((CheckBox) list.getChildAt(i)).isChecked()) {
                                                chosen.add(shown.get(i));
                                            }
                                        }
                                        // Exceptions from the consumer, including those thrown
                                        // while building the request, are caught and printed so
                                        // the click handler does not throw.
                                        try {
                                            // The dialog closes on any positive click, so with
                                            // nothing checked the user only sees the toast and
                                            // must open the picker again.
                                            if (chosen.isEmpty()) {
                                                DDToast.showToast("请选择好友");
                                            } else {
                                                onChosen.accept(chosen);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).show();
                    }
                }, new ErrorRspConsumer());
    }
}
