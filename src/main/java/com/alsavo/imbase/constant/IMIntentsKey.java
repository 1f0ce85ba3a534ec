/*
 * Collects the extra keys that IM screens use to pass title, conversation, group and user data
 * between each other.
 */
package com.alsavo.imbase.constant;

public class IMIntentsKey {
    public static final String TITLE             = "title";
    public static final String CONVERSATION_TYPE = "conversation_type";//单聊 群聊的区分状态
    public static final String TARGET_ID         = "target_id";        //单聊 群聊的区分状态 对应的ID
    /**
     * Its value is camelCase, unlike the snake_case values around it, so sender and reader must
     * both use this constant.
     */
    public static final String RECORD_ID         = "recordId";
    /**
     * Flag keys for how the target page shows itself; the reader chooses the default when absent.
     */
    public static final String SHOW_BACK_ARROW   = "show_back_arrow";
    public static final String SHOW_IN_SUBMODULE = "show_in_submodule";
    public static final String GROUP_ID          = "group_id";
    public static final String GROUP_NAME        = "group_name";
    public static final String USER_ID           = "user_id";
    public static final String GROUP_MEMBER_IDS  = "group_member_ids";
    public static final String GROUP_MEMBER_DATA = "group_member_data";
}
