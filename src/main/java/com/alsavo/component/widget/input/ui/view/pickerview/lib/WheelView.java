package com.alsavo.component.widget.input.ui.view.pickerview.lib;

/**
 * 滚轮选择器的滚轮；这里只留分隔线类型（TimePickerView/OptionsPickerView 的滚轮用系统 NumberPicker）
 */
public class WheelView {
	/** 分隔线类型：FILL 横线填满，WRAP 只包住文字 */
	public enum DividerType {
		FILL, WRAP
	}
}
