/*
 * Picture reference read straight from JSON. The fields are public, so callers such as
 * CommunityCommonUtil read url directly.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 社区数据中的一张图：地址和原图宽高
 */
public class CommunityPicBean implements Serializable {
    public String url;
    public int width;
    public int height;

    public String getUrl() {
        return url;
    }
}
