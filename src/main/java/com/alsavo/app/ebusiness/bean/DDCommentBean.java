/*
 * Order-item review that extends the v2 comment bean; star, which is inherited, holds one of three
 * string codes set by the setters.
 */
package com.alsavo.app.ebusiness.bean;

import java.util.ArrayList;

/**
 * 订单商品的评价：评价对象(content_id)、评论id、内容、星级(好/中/差评)、是否匿名和图片地址
 */
public class DDCommentBean extends com.alsavo.commons.v2.bean.DDCommentBean {
    public static final String STAR_GOOD = "5";
    public static final String STAR_MIDDLE = "3";
    public static final String STAR_BAD = "1";

    public String content_id;
    public String comment_id;
    public boolean is_anonymous;

    public DDCommentBean() {
        // Starts the inherited img as an empty list, so images can be added without a null check.
        img = new ArrayList<>();
    }

    public void setGoodReputation() {
        star = STAR_GOOD;
    }

    public void setMiddleReputation() {
        star = STAR_MIDDLE;
    }

    public void setBadReputation() {
        star = STAR_BAD;
    }

    /** 未选择时按好评 */
    public void setDefaultReputation() {
        star = STAR_GOOD;
    }
}
