/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.model.MessageContent, written from its callers. A content
 * type carries @MessageTag, encodes itself to bytes (encode) and is rebuilt from them by its
 * constructor taking byte[]; the in-process client stores and delivers contents that way.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    protected MessageContent() {
    }

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }
}
