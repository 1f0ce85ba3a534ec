/*
 * Gson-mapped system notice with a type, text, target uri, time and sender. isTypeFriendsApply
 * tests the type against the friend-request constant. isChose is local selection state for
 * editing.
 */
package com.alsavo.app.message.bean;

import com.alsavo.commons.v2.bean.DDMemberBean;
import com.google.gson.annotations.SerializedName;

/**
 * 一条系统通知。type 为 TYPE_FRIENDS_APPLY 的是好友申请，isFriendsApply 为真表示申请尚待通过。
 * isChose 只在编辑(多选删除)时使用，不来自服务器。
 */
public class DDSysMessageBean {
    public static final String TYPE_FRIENDS_APPLY = "friends_apply";

    public String id;
    public String type;
    /** 通知内容 **/
    public String report;
    /** 理由 **/
    public String content;
    /** 点击后打开的 uri **/
    public String url;
    public String create_time;
    public DDMemberBean sender;
    /**
     * Accepts either JSON key when parsing and writes "is_friends_apply" when serializing.
     */
    @SerializedName(value = "is_friends_apply", alternate = "isFriendsApply")
    public boolean isFriendsApply;

    /**
     * Being transient, this field is skipped by Gson, so it always starts as false after parsing.
     */
    public transient boolean isChose;

    public boolean isTypeFriendsApply() {
        return TYPE_FRIENDS_APPLY.equals(type);
    }
}
