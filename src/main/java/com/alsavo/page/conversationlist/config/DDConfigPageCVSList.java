/*
 * Gson-mapped settings for the conversation list page. Every field reads either its camelCase key
 * or its snake_case alternate. The three install flags choose which conversation types go into the
 * page's list URI. The other fields hold the unread notice style, two limits and a list of allowed
 * private types, and the setters allow the same settings to be built in code.
 */
package com.alsavo.page.conversationlist.config;

import android.text.TextUtils;

import com.alsavo.config.DDConfigPage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DDConfigPageCVSList extends DDConfigPage {

    /**
     * Gson accepts the alternate key when reading, but writes only the primary name.
     */
    @SerializedName(value = "isInstallPrivateChat", alternate = "is_install_private_chat")
    public boolean isInstallPrivateChat;

    @SerializedName(value = "isInstallChatroom", alternate = "is_install_chatroom")
    public boolean isInstallChatroom;

    @SerializedName(value = "isInstallGroupChat", alternate = "is_install_group_chat")
    public boolean isInstallGroupChat;
    /**
     * setAvtarStyle is the only writer of this field within this class.
     */
    @SerializedName(value = "avatarStyle", alternate = "avatar_style")
    @Deprecated
    public String avatarStyle;

    /**
     * The alternate key differs in wording from the primary name, and the value is read only
     * through newMsgStyleIsNumber.
     */
    @SerializedName(value = "newMessageNoticeStyle", alternate = "unread_message_notice_style")
    private String newMessageNoticeStyle;

    /**
     * This limit and the next have setters but no getters here, and each stays 0 when its key is
     * absent.
     */
    @SerializedName(value = "groupChatCountLimit", alternate = "group_chat_count_limit")
    private int groupChatCountLimit;

    @SerializedName(value = "groupMemberCountLimit", alternate = "group_member_count_limit")
    private int groupMemberCountLimit;

    @SerializedName(value = "allowPrivateType", alternate = "allow_private_type")
    public List<String> allowPrivateType;

    public boolean newMsgStyleIsNumber() {
        // TextUtils.equals treats null safely and compares case-sensitively, so a null, "Number"
        // or any other value gives false.
        return TextUtils.equals("number", newMessageNoticeStyle);
    }

    /**
     * @param groupMemberCountLimit 群成员数量。
     */
    public void setGroupMemberCountLimit(int groupMemberCountLimit) {
        this.groupMemberCountLimit = groupMemberCountLimit;
    }

    /**
     * @param groupChatCountLimit 群数量。
     */
    public void setGroupChatCountLimit(int groupChatCountLimit) {
        this.groupChatCountLimit = groupChatCountLimit;
    }

    public void setAllowPrivateType(List<String> allowPrivateType) {
        // The caller's list is stored as given, not copied.
        this.allowPrivateType = allowPrivateType;
    }

    /**
     * @param installPrivateChat 私人聊天。
     */
    public void setInstallPrivateChat(boolean installPrivateChat) {
        isInstallPrivateChat = installPrivateChat;
    }

    /**
     * @param installChatroom 聊天室。
     */
    public void setInstallChatroom(boolean installChatroom) {
        isInstallChatroom = installChatroom;
    }

    /**
     * @param installGroupChat 群聊。
     */
    public void setInstallGroupChat(boolean installGroupChat) {
        isInstallGroupChat = installGroupChat;
    }

    public void setAvtarStyle(String avtarStyle) {
        this.avatarStyle = avtarStyle;
    }
}
