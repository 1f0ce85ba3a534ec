/*
 * Countdown view that can paint a border, rounded corners and a shadow under its digits.
 * initOutLineHelper creates the DDViewOutlineHelper on its first call and re-initializes that same
 * instance on later calls, and onDraw uses whatever helper exists at draw time.
 */
package com.alsavo.component.layout.component.viewgroup.countdown;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import cn.iwgang.countdownview.CountdownView;

import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.commons.v3.utils.DDViewOutlineHelper;

public class DDCountDownView extends CountdownView implements IOutlineView {
	private DDViewOutlineHelper outlineHelper;

	public DDCountDownView(Context context) {
		super(context);
	}

	public DDCountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Until initOutLineHelper has run there is no helper, so only the countdown is drawn.
		if (outlineHelper != null) {
			outlineHelper.outline(canvas);
		}

		// Runs after the outline so the countdown paints on top of it.
		super.onDraw(canvas);
	}

	@Override
	public void initOutLineHelper(DDBorder border, DDCorner cornor, DDShadow shadow, View view) {
		if (outlineHelper == null) {
			outlineHelper = new DDViewOutlineHelper();
		}

		outlineHelper.initialize(border, cornor, shadow, view);
	}

}
