/*
 * Implementers must handle success; handling a cancel is optional through the default method.
 */
package com.zenbefen.android.community.constants;

/**
 * 登录的结果
 */
public interface ILoginListener {

    void onLoginSuccess();

    /** 没有登录就返回了；默认什么都不做 */
    default void onLoginCancel() {
    }
}
