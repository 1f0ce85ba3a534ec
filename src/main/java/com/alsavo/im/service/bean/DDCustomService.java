/*
 * Holds one customer-service account from the server; its display name is the nickname if
 * non-empty, else the username, else an empty string.
 */
package com.alsavo.im.service.bean;

import android.text.TextUtils;

public class DDCustomService {

    public String avatar;
    public String id;
    public String username;
    public String nick_name;
    public String im_token;


    public String getShowName() {
        return !TextUtils.isEmpty(nick_name) ? nick_name : username == null ? "" : username;
    }
}
