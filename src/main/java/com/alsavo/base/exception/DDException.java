/*
 * Checked exception built from either a message or a wrapped cause.
 */
package com.alsavo.base.exception;

/**
 * 框架异常：uri 回调、组件准备失败等处传递的错误信息
 */
public class DDException extends Exception {

    public DDException(String message) {
        super(message);
    }

    public DDException(Throwable cause) {
        super(cause);
    }
}
