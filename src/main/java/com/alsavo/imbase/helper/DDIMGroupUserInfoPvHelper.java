/*
 * Supplies, directly, one user's GroupUserInfo within one group.
 */
package com.alsavo.imbase.helper;

import io.rong.imkit.model.GroupUserInfo;

/** 提供群成员在群内的信息 **/
public interface DDIMGroupUserInfoPvHelper extends DDIMHelper {
    GroupUserInfo getGroupUserInfo(String groupId, String userId);
}
