/*
 * Names an intent action and extra key for the friend-accepted receipt.
 */
package com.alsavo.imbase.constant;

public class DDIMIntentConstants {
    public static final String KEY_FRIENDS_ACCEPT_MEMBER = "key_friends_accept_member";//好友被接受回执
    public static final String ACTION_FRIENDS_ACCEPT     = "action_friends_accept";
}
