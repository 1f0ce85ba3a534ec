/*
 * Callbacks from the add/remove button, each given the count after the click; a failure also
 * carries the bound that blocked it.
 */
package com.alsavo.baseui.extend.shopbutton.callback;

/**
 * 加减按钮的结果回调
 */
public interface IOnAddDelListener {
    enum FailType {
        /** 已到最大数量 */
        COUNT_MAX,
        /** 已到最小数量 */
        COUNT_MIN
    }

    void onAddSuccess(int currentNum);

    void onAddFailed(int currentNum, FailType failType);

    void onDelSuccess(int currentNum);

    void onDelFaild(int currentNum, FailType failType);
}
