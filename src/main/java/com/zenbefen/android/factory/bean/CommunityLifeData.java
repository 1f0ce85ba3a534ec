/*
 * Immutable row for the home list, where type says which field is set: TYPE_SLIDE rows carry only
 * slides and TYPE_POST rows carry only post, with the other field null. The constructor is
 * private, so rows come only from the two factories, which keep that pairing.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * 社区首页的一行：轮播(若干带图的热帖/精华帖)或一个帖子
 */
public class CommunityLifeData {
    public static final int TYPE_SLIDE = 0;
    public static final int TYPE_POST = 1;

    public final int type;
    public final List<CommunityDataBean> slides;
    public final CommunityDataBean post;

    private CommunityLifeData(int type, List<CommunityDataBean> slides, CommunityDataBean post) {
        this.type = type;
        this.slides = slides;
        this.post = post;
    }

    public static CommunityLifeData slide(List<CommunityDataBean> slides) {
        return new CommunityLifeData(TYPE_SLIDE, slides, null);
    }

    public static CommunityLifeData post(CommunityDataBean post) {
        return new CommunityLifeData(TYPE_POST, null, post);
    }
}
