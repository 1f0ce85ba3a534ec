/*
 * Supplies a UserInfo for a user id, returned directly.
 */
package com.alsavo.imbase.helper;

import io.rong.imlib.model.UserInfo;

/** 提供用户信息 **/
public interface DDIMUserInfoPvHelper extends DDIMHelper {
    UserInfo getUserInfo(String userId);
}
