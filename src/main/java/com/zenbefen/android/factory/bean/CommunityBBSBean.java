/*
 * Holds one forum section as Gson fills it by field name through CommunityDataParse, with every
 * count and flag kept as a String. It is Serializable so it can travel in intent extras. Only
 * title, is_my_care and tag have setters, which lets the UI update them in place, e.g. flipping
 * is_my_care after a follow.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 一个版块：标题、简介、图标、头图、关注数、帖子数、我是否关注("1"/"0")，tag 为界面用的标记("1"为分组标题行)
 */
public class CommunityBBSBean implements Serializable {
    private String id;
    private String title;
    private String brief;
    /**
     * The icon is a nested picture object with its url and size.
     */
    private CommunityPicBean picUrl;
    /**
     * The header image is a plain address string, unlike picUrl.
     */
    private String module_bg_url;
    private String cares_num;
    private String all_post_num;
    private String is_my_care;
    private String tag;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public CommunityPicBean getPicUrl() {
        return picUrl;
    }

    public String getModule_bg_url() {
        return module_bg_url;
    }

    public String getCares_num() {
        return cares_num;
    }

    public String getAll_post_num() {
        return all_post_num;
    }

    public String getIs_my_care() {
        return is_my_care;
    }

    public void setIs_my_care(String is_my_care) {
        this.is_my_care = is_my_care;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
