/*
 * Plain data holder with public fields and a getter for every field except _id. save_time is a
 * string, so callers must parse it before comparing times.
 */
package com.zenbefen.android.community.bean;

/**
 * 一条本地收藏：模块、内容id、标题、图片和收藏时间(毫秒)
 */
public class FavorBean {
    public int _id;
    public String module_id;
    public String data_id;
    public String title;
    public String pic1;
    public String save_time;

    public String getModule_id() {
        return module_id;
    }

    public String getData_id() {
        return data_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic1() {
        return pic1;
    }

    public String getSave_time() {
        return save_time;
    }
}
