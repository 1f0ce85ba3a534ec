/*
 * Gson-bound style settings: copy support, whether collapsing is enabled, a collapsed flag, a
 * collapse height and a button background.
 */
package com.alsavo.component.layout.style.view;

import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.google.gson.annotations.SerializedName;

public class DDWebViewStyle extends DDComponentStyleBase {
	@SerializedName("copy_enabled")
	public boolean isSupportCopyContent;
	/**
	 * Private and read only through getCollapseHeight, which passes it through getRealSize.
	 */
	private int collapse_height;
	/**
	 * Unannotated fields bind by their own names.
	 */
	public boolean collapse_enabled;
	public boolean collapsed;
	public DDImageColor btn_bg;

	public void setCollapseHeight(int collapse_height) {
		this.collapse_height = collapse_height;
	}

	public void setCollapseEnabled(boolean collapse_enabled) {
		this.collapse_enabled = collapse_enabled;
	}

	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}

	public void setBtnBg(DDImageColor btnBg) {
		this.btn_bg = btnBg;
	}

	public int getCollapseHeight() {
		return getRealSize(collapse_height);
	}
}
