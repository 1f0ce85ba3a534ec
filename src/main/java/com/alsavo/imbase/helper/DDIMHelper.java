package com.alsavo.imbase.helper;

/**
 * IM 辅助类的标记接口。DDIMProvider 按子接口类型把融云回调分发给注册的辅助类。
 */
public interface DDIMHelper {
}
