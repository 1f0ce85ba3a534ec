/*
 * Stand-in for LeanCloud's com.avos.avoscloud.AVException, written from its callers: the error a save
 * reports to its callback.
 */
package com.avos.avoscloud;

public class AVException extends Exception {
    public static final int INVALID_KEY_NAME = 105;
    public static final int NOT_INITIALIZED = 9001;

    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
