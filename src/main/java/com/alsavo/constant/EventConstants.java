package com.alsavo.constant;

/**
 * desc 事件中心
 */

public class EventConstants {

    /*
     * 发表评论成功事件
     */
    public static final String EVENT_COMMENT_SUCCESS = "comment_success";

    /*
     * 评论点赞成功事件
     */
    public static final String EVENT_COMMENT_ZAN_SUCCESS = "comment_zan_success";

    /*
     * 取消评论点赞成功事件
     */
    public static final String EVENT_COMMENT_ZAN_CANCEL_SUCCESS = "comment_zan_cancel_success";

    /*
     * 内容点赞成功事件
     */
    public static final String EVENT_ZAN_SUCCESS = "zan_success";

    /*
     * 取消内容点赞成功事件
     */
    public static final String EVENT_ZAN_CANCEL_SUCCESS = "zan_cancel_success";

    /*
     * 收藏成功事件
     */
    public static final String EVENT_FAVOUR_SUCCESS = "favor_success";

    /*
     * 取消收藏事件
     */
    public static final String EVENT_FAVOUR_CANCEL_SUCCESS = "favor_cancel_success";

    /*
     * 关注用户成功事件
     */
    public static final String EVENT_FOLLOW_SUCCESS = "follow_success";

    /*
     * 取消关注事件
     */
    public static final String EVENT_FOLLOW_CANCEL_SUCCESS = "follow_cancel_success";

    /*
     * 栏目订阅成功事件
     */
    public static final String EVENT_SUBSCRIBE_SUCCESS = "subscribe_success";

    /*
     * 取消订阅成功事件
     */
    public static final String EVENT_SUBSCRIBE_CANCEL_SUCCESS = "subscribe_cancel_success";

    /**
     * 描述:登录成功事件
     */
    public static final String EVENT_LOGIN_SUCCESS = "login_success";

    /**
     * 描述: 注销成功事件
     */
    public static final String EVENT_LOGOUT_SUCCESS = "logout_success";

    /**
     * 修改用户信息事件
     */
    public static final String EVENT_USER_INFO_MODIFY = "user_info_modify_success";

}
