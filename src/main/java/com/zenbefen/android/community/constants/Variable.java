/*
 * Holds the community's runtime values as mutable statics shared by every caller, with no locking;
 * the user fields start from whichever member is logged in when the class loads.
 */
package com.zenbefen.android.community.constants;

import android.content.Intent;

import com.alsavo.baseui.user.DDMemberManager;

/**
 * 社区的运行时变量：当前用户(登录后由 MyLoginUtils 设置)、定位、手势距离和录屏授权
 */
public class Variable {
    /** 当前用户的id和令牌(都取会员id，见 MyLoginUtils)，未登录时为空串；初值为载入时已登录的会员 */
    public static String SETTING_USER_ID = currentMemberId();
    public static String SETTING_USER_TOKEN = SETTING_USER_ID;
    /** 最近一次定位的纬度、经度 */
    public static String LAT = "";
    public static String LNG = "";
    /** 横向滑动超过这个距离(像素)才算左右滑动 */
    public static int LEFT_RIGHT_DISTANCE = 150;
    /** 录屏授权的请求码，和授权结果 */
    public static final int REQUEST_MEDIA_PROJECTION = 1001;
    public static Intent CAPTUREINTENT;
    public static int CAPTURERESULT;

    /**
     * A missing id, whether logged out or no id returned, becomes an empty string, so the user
     * fields are never null at class load.
     */
    private static String currentMemberId() {
        String id = DDMemberManager.isLogin() ? DDMemberManager.getMemberId() : null;
        return id == null ? "" : id;
    }
}
