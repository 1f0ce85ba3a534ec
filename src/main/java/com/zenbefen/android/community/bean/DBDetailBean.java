/*
 * Plain data holder with public fields; the getters return data and save_time, the latter kept as
 * a string.
 */
package com.zenbefen.android.community.bean;

/**
 * 详情请求的本地缓存：请求地址、响应和保存时间(毫秒)
 */
public class DBDetailBean {
    public int _id;
    public String url;
    public String data;
    public String save_time;

    public String getData() {
        return data;
    }

    public String getSave_time() {
        return save_time;
    }
}
