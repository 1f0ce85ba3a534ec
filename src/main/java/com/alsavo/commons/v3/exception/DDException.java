/*
 * Passes a message or a cause to the base DDException, so catching the base type also catches this
 * one.
 */
package com.alsavo.commons.v3.exception;

/**
 * 组件（输入控件准备、上传等）的异常；与 com.alsavo.base.exception.DDException 是同一物
 */
public class DDException extends com.alsavo.base.exception.DDException {

	public DDException(String message) {
		super(message);
	}

	public DDException(Throwable cause) {
		super(cause);
	}
}
