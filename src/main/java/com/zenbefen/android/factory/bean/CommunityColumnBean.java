/*
 * One section category as an id and title pair, read-only once Gson fills it and Serializable for
 * intents.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 版块分类(栏目)，也用作发帖时可选的版块
 */
public class CommunityColumnBean implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
