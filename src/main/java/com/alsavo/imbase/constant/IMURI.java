/*
 * Holds navigation routes; the last two end in a query key whose value the caller appends.
 */
package com.alsavo.imbase.constant;

/**
 * IM模块页面跳转route
 */
public class IMURI {
    public static final String FINISH                      = "alsavo://back";                               // 页面finish
    public static final String CREATE_GROUP                = "alsavo://im_group/create";                    // 创建群聊
    /**
     * Same value as CREATE_GROUP, so both open the same page.
     */
    public static final String GO_TO_CONTACTS_CREATE_GROUP = "alsavo://im_group/create";                    // 创建群
    public static final String PRIVATE_CHAT                = "alsavo://im_private/conversation";            // 单聊会话
    public static final String GROUP_CHAT                  = "alsavo://im_group/conversation";              // 群聊会话
    public static final String PERSON_DETAIL               = "alsavo://user/user_info/?user_id=";           // 个人详情页面
    /**
     * Caller appends the group id the same way as PERSON_DETAIL.
     */
    public static final String GO_TO_CONTACTS_PLUS_MEMBER  = "alsavo://contact/plus_member?group_id=";      // 添加群好友
}
