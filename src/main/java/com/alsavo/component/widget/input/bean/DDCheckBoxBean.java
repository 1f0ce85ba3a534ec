/*
 * Mutable checkbox option: the label is fixed at construction and only the checked flag changes,
 * starting false.
 */
package com.alsavo.component.widget.input.bean;

/**
 * 多选控件的一个选项：文字与是否选中
 */
public class DDCheckBoxBean {
	private String item;
	private boolean checked;

	public DDCheckBoxBean(String item) {
		this.item = item;
	}

	public String getItem() {
		return item;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
