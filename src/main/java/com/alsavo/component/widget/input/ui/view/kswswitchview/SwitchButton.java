/*
 * Thin subclass of the IM switch that adds two setters, one for track colors and one for state
 * labels.
 */
package com.alsavo.component.widget.input.ui.view.kswswitchview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

/**
 * 开关控件：可设开/关两种状态的底色与文字。与 IM 设置页的开关同源（com.alsavo.imwidget.view.SwitchButton）。
 */
public class SwitchButton extends com.alsavo.imwidget.view.SwitchButton {
	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 底色（按 state_checked 区分开/关） */
	public void setBackColor(ColorStateList backColor) {
		setTrackTintList(backColor);
	}

	/** 开、关两种状态显示的文字 */
	public void setText(CharSequence onText, CharSequence offText) {
		setTextOn(onText);
		setTextOff(offText);
		// Labels show when either is non-null, so passing both as null hides them.
		setShowText(onText != null || offText != null);
	}
}
