/*
 * Holds one group member row: a nullable auto-increment id, the member's group and user ids, two
 * names, an avatar and an owner flag, with JSON keys given by the SerializedName annotations.
 * IMGroupMemberDao builds it through the seven-argument constructor and setters and reads it back
 * through the getters, so both must stay in step with the DAO's column order.
 */
package com.alsavo.imbase.db.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 群成员，表 "IMGROUP_MEMBER"，自增主键 id，按 groupId + userId 查询。
 */
public class IMGroupMember extends ContactsBaseItem {
    /**
     * Null until the row is inserted; the DAO then writes the new row id back with setId. Being
     * transient, Gson neither writes nor reads it.
     */
    private transient Long id;
    @SerializedName("group_id")
    public String groupId;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("group_nick_name")
    public String groupNickName;
    public String avatar;
    @SerializedName("is_owner")
    public boolean isOwner;

    /**
     * Leaves every field at its default: id null, strings null, isOwner false.
     */
    public IMGroupMember() {
    }

    /**
     * Argument order matches DAO columns 0 to 6, which readEntity relies on.
     */
    public IMGroupMember(Long id, String groupId, String userId, String nickName, String groupNickName,
                         String avatar, boolean isOwner) {
        this.id = id;
        this.groupId = groupId;
        this.userId = userId;
        this.nickName = nickName;
        this.groupNickName = groupNickName;
        this.avatar = avatar;
        this.isOwner = isOwner;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    /**
     * 群昵称优先，没有时用昵称。
     */
    public String getShowName() {
        // TextUtils.isEmpty treats null and "" alike, so an empty group nickname falls through;
        // groupNickName "" with nickName "abc" gives "abc", and both null gives "", never null.
        if (!TextUtils.isEmpty(groupNickName)) {
            return groupNickName;
        }
        return nickName == null ? "" : nickName;
    }

    @Override
    public String toString() {
        // The avatar is left out of this text.
        return "IMGroupMember{" +
                "id=" + id +
                ", groupId='" + groupId + '\'' +
                ", userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", groupNickName='" + groupNickName + '\'' +
                ", isOwner=" + isOwner +
                '}';
    }
}
