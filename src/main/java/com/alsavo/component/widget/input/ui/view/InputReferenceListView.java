/*
 * Plain ListView subclass with the two usual constructors and no added behaviour, giving these
 * lists their own type.
 */
package com.alsavo.component.widget.input.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 关联数据的列表（已选列表与分页列表）
 */
public class InputReferenceListView extends ListView {
	public InputReferenceListView(Context context) {
		super(context);
	}

	public InputReferenceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
