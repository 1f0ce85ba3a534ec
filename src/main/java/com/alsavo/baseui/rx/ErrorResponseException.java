/*
 * Checked exception carrying the envelope's error_code and error_message; the message also becomes
 * the exception's message.
 */
package com.alsavo.baseui.rx;

/**
 * 接口返回的信封中 error_code 不为成功时抛出，带回错误码与提示。
 */
public class ErrorResponseException extends Exception {
    public final int errorCode;
    public final String errorMsg;

    public ErrorResponseException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
