/*
 * Receives editor page events: loading, selection details as string pairs, per-style on/off flags,
 * text changes and returned HTML.
 */
package com.alsavo.widget.richeditor.editor;

import java.util.Map;

/**
 * 编辑器页面（ZSSEditor）经 JsCallbackReceiver 回传的状态
 */
public interface OnJsEditorStateChangedListener {
	void onDomLoaded();

	void onSelectionChanged(Map<String, String> selectionArgs);

	void onSelectionStyleChanged(Map<String, Boolean> changeMap);

	void onTextChanged(String content);

	void onInnerHtml(String innerHtml);
}
