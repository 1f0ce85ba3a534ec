/*
 * Plain data holder for one slide; all fields are public and mutable, and data keeps the source
 * object for callers to cast back.
 */
package com.alsavo.baseui.slide;

/**
 * 轮播中的一张图: id, 标题, 简介, 图片地址, 以及原始数据
 */
public class SlideImageBean {
    public String id;
    public String title;
    public String brief;
    public String imgurl;
    public Object data;

    public SlideImageBean(String id, String title, String brief, String imgurl, Object data) {
        this.id = id;
        this.title = title;
        this.brief = brief;
        this.imgurl = imgurl;
        this.data = data;
    }
}
