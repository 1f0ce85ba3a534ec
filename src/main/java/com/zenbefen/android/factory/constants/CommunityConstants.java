/*
 * Mutable static flags that default to "0", meaning off, until code assigns the site settings.
 */
package com.zenbefen.android.factory.constants;

/**
 * 社区的站点设置(bbs_configSet)，"1" 为开启：能否删除自己的帖子、回复，是否分享通知
 */
public class CommunityConstants {
    public static String CAN_DELETE_MY_POST = "0";
    public static String CAN_DELETE_MY_COMMENT = "0";
    public static String SHARE_NOTICE = "0";
}
