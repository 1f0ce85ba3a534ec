/*
 * Supplies a group's members through the RongIM callback rather than a return value.
 */
package com.alsavo.imbase.helper;

import io.rong.imkit.RongIM;

/** 提供群成员 **/
public interface DDIMGroupMembersPvHelper extends DDIMHelper {
    void getGroupMembers(String groupId, RongIM.IGroupMemberCallback callback);
}
