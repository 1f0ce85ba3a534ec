/*
 * Hands configuration bytes back untouched; the Context argument is never read.
 */
package com.alsavo.base.utils;

import android.content.Context;

/**
 * 配置内容的解码入口。随应用发布的配置为明文JSON，内容原样返回。
 */
public class DDSafeUtil {

    public static byte[] dd(Context context, byte[] data) {
        return data;
    }
}
