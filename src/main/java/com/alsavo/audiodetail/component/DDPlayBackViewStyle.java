/*
 * Now-playing button colors, with getters that fill any gaps. The selected color falls back to the
 * normal one, and the normal color falls back to opaque white (0xffffffff), so an empty config
 * gives white in both states.
 */
package com.alsavo.audiodetail.component;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.google.gson.annotations.SerializedName;

/**
 * “正在播放”按钮的样式：常态颜色与播放中（选中）颜色；未配置常态色时为白色
 */
public class DDPlayBackViewStyle extends DDComponentStyleBase {
	@SerializedName(value = "playBtnColor", alternate = {"play_btn_color"})
	public DDColor playBtnColor;
	@SerializedName(value = "playBtnSlideColor", alternate = {"play_btn_slide_color"})
	public DDColor playBtnSlideColor;

	public int getPlayBtnColor() {
		return playBtnColor == null ? 0xffffffff : playBtnColor.getColor();
	}

	public int getPlayBtanSlideColor() {
		return playBtnSlideColor == null ? getPlayBtnColor() : playBtnSlideColor.getColor();
	}
}
