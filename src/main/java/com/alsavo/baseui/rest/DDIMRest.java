/*
 * Requests the current user's IM token from one fixed path; the callback goes straight to DDRest.
 */
package com.alsavo.baseui.rest;

import com.alsavo.base.http.v2.res.ObjectRCB;

/**
 * 即时通讯相关接口
 */
public class DDIMRest {
    /** 当前用户的融云 token：result 为 {"token": "..."} */
    static final String PATH_CURRENT_USER_TOKEN = "im/current_user_token/";

    public static void getRongToken(ObjectRCB<String> orcb) {
        DDRest.GET(PATH_CURRENT_USER_TOKEN, orcb);
    }
}
