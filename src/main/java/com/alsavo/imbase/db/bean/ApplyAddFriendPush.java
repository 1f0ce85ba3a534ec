/*
 * Plain entity for one friend-request row. ApplyAddFriendPushDao binds and reads its columns
 * through the getters and setters. The fields are also public, so they can be set directly.
 */
package com.alsavo.imbase.db.bean;

/**
 * 好友申请，表 "APPLY_ADD_FRIEND_PUSH"，主键 id 为申请人的用户 id。accepted 为已通过。
 */
public class ApplyAddFriendPush {
    public String id;
    public String nick_name;
    public String avatar;
    public String message;
    /**
     * The DAO stores this as INTEGER 1 or 0. It is false after the no-argument constructor.
     */
    public boolean accepted;

    public ApplyAddFriendPush() {
    }

    /**
     * The argument order matches the column order that the DAO's readEntity passes in, so a new
     * field must be added to both in the same position.
     */
    public ApplyAddFriendPush(String id, String nick_name, String avatar, String message, boolean accepted) {
        this.id = id;
        this.nick_name = nick_name;
        this.avatar = avatar;
        this.message = message;
        this.accepted = accepted;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean getAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
}
