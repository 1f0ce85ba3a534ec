/*
 * Listener that receives one boolean each time the implementer's selected state changes.
 */
package com.alsavo.event;

/**
 * 选中状态变化
 */
public interface OnEventSelecteChanged {

    void onSelected(boolean select);
}
