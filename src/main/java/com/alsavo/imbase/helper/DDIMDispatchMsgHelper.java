/*
 * Its one method receives an incoming Message and an int left and returns a boolean.
 */
package com.alsavo.imbase.helper;

import io.rong.imlib.model.Message;

/** 消息到来时的回调 **/
public interface DDIMDispatchMsgHelper extends DDIMHelper {
    boolean onDispatchMsg(Message msg, int left);
}
