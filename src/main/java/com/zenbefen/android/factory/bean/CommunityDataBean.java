/*
 * Read-only post record that Gson fills by field name, with every scalar, counts and ids included,
 * held as a String. It is Serializable so pages can pass it; PostContentHolder reads it to draw a
 * row.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 一个帖子(或通知中提到的帖子)：所属版块、作者、标题、内容、时间(秒)、索引图、回复数
 */
public class CommunityDataBean implements Serializable {
    private String post_id;
    private String forum_id;
    private String forum_title;
    private String username;
    private String user_info_user_id;
    private String avatar;
    private String title;
    private String content;
    /**
     * Seconds since the epoch as text. PostContentHolder parses it and multiplies by 1000, so a
     * non-numeric value makes that parse throw.
     */
    private String create_time;
    private CommunityPicBean index_pic;
    /**
     * The count is kept as text and is not parsed here.
     */
    private String reply_num;

    public String getPost_id() {
        return post_id;
    }

    public String getForum_id() {
        return forum_id;
    }

    public String getForum_title() {
        return forum_title;
    }

    public String getUsername() {
        return username;
    }

    public String getUser_info_user_id() {
        return user_info_user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public CommunityPicBean getIndex_pic() {
        return index_pic;
    }

    public String getReply_num() {
        return reply_num;
    }
}
