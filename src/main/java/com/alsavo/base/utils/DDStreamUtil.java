/*
 * Reads a whole stream into a UTF-8 string and closes it, and closes any Closeable while
 * discarding close errors.
 */
package com.alsavo.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class DDStreamUtil {

    /**
     * 读出输入流的全部内容（UTF-8），读完后关闭流；出错时返回 ""
     */
    public static String readStream(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Bytes are collected first and decoded once at the end, so a multi-byte character
            // split across 4096-byte reads still decodes correctly.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on success and on failure alike, so readStream takes ownership of any non-null
            // stream passed in.
            close(inputStream);
        }
    }

    /**
     * Null is ignored and an IOException from close is swallowed.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
