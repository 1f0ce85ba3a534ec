/*
 * Two callbacks: the editor page is ready, and the editor's HTML is delivered as a string.
 */
package com.alsavo.widget.richeditor.callback;

/**
 * 富文本编辑器的回调：页面（编辑器）加载完成；取回当前 HTML
 */
public interface OnRichEditorListener {
	void onDomLoaded();

	void onInnerHtml(String innerHtml);
}
