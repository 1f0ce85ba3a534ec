/*
 * Supplies a Group for a group id, returned directly.
 */
package com.alsavo.imbase.helper;

import io.rong.imlib.model.Group;

/** 提供群信息 **/
public interface DDIMGroupInfoPvHelper extends DDIMHelper {
    Group getGroupInfo(String groupId);
}
