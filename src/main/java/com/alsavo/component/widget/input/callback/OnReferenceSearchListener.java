/*
 * Callback pair reporting either the chosen reference bean or that searching was cancelled.
 */
package com.alsavo.component.widget.input.callback;

import com.alsavo.component.widget.input.bean.DDInputReferenceBean;

/**
 * 关联数据搜索：选中一条搜索结果，或取消搜索
 */
public interface OnReferenceSearchListener {
	void onSearch(DDInputReferenceBean referenceBean);

	void onCancel();
}
