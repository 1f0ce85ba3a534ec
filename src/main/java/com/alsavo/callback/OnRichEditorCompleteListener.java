/*
 * Receives the finished editor content as one HTML string.
 */
package com.alsavo.callback;

/**
 * 富文本编辑完成回调
 */
public interface OnRichEditorCompleteListener {

    void onComplete(String html);
}
