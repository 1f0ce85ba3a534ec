/*
 * Holds the look of a countdown timer: a style code, a background color, a font size and a text
 * color. Each value is a public field that callers can read directly or fill through its matching
 * setter, and nothing here converts the stored values.
 */
package com.alsavo.component.layout.style.viewgroup;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.config.DDComponentStyleBase;

public class DDCountDownViewStyle extends DDComponentStyleBase {
	/**
	 * Kept as a bare int; no code here gives its values a meaning.
	 */
	public int timer_style;
	public DDColor timer_background;
	public float timer_font_size;
	public DDColor timer_text_color;

	public void setTimerStyle(int timer_style) {
		this.timer_style = timer_style;
	}

	public void setTimerBackground(DDColor timer_background) {
		this.timer_background = timer_background;
	}

	public void setTimerFontSize(float timer_font_size) {
		this.timer_font_size = timer_font_size;
	}

	public void setTimerTextColor(DDColor timer_text_color) {
		this.timer_text_color = timer_text_color;
	}

}
