/*
 * GridView that measures its full height so every row is laid out inside the enclosing form.
 */
package com.alsavo.component.widget.input.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 多图上传的图片网格：在表单里随内容撑开，自身不滚动
 */
public class ImageMultiGridView extends GridView {
	public ImageMultiGridView(Context context) {
		super(context);
	}

	public ImageMultiGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the size in 30 bits, so MAX_VALUE >> 2 is the largest AT_MOST bound.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
