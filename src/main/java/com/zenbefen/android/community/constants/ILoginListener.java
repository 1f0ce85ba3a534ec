package com.zenbefen.android.community.constants;

/**
 * 登录的结果
 */
public interface ILoginListener {

    void onLoginSuccess();
}
