/*
 * Read-only user profile that Gson fills by field name, every value a String. It is Serializable
 * so it can be passed in intents.
 */
package com.zenbefen.android.factory.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 社区用户：名字、头像、是否版主("1")、帖子/关注/粉丝/回复数、我是否关注他("1"/"0")
 */
public class CommunityPeopleBean implements Serializable {
    private String user_id;
    private String user_name;
    private String avatar;
    private String is_manager;
    private String post_num;
    private String cares_num;
    private String fans_num;
    private String reply_post_num;
    /**
     * Either key fills this field when parsing, so responses using "is_my_care" or "isMyCare" both
     * work. When Gson writes the object out, it uses "is_my_care".
     */
    @SerializedName(value = "is_my_care", alternate = "isMyCare")
    private String isMyCare;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_manager() {
        return is_manager;
    }

    public String getPost_num() {
        return post_num;
    }

    public String getCares_num() {
        return cares_num;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getReply_post_num() {
        return reply_post_num;
    }

    public String getIsMyCare() {
        return isMyCare;
    }
}
