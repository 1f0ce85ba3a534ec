/*
 * Mutable holder for what a share action needs: a title, body text, a link and an image address.
 * Every field starts null, and the setters store values exactly as given, with no checks.
 */
package com.alsavo.module.sdk.module;

/**
 * 分享参数：标题、内容、链接、图片地址
 */
public class DDShareParams {

    private String title;
    private String content;
    private String url;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
