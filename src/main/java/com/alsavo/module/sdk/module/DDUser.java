/*
 * Carries the user fields a module may read. The id, name and avatar have setters, but the token
 * has only a getter, so it cannot be set through this class.
 */
package com.alsavo.module.sdk.module;

/**
 * 模块看到的用户信息
 */
public class DDUser {

    private String id;
    private String name;
    private String avatar;
    /** 即时通讯 token，没有时为 null */
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }
}
