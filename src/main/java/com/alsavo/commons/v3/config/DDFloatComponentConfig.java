/*
 * Floating placement config built on DDStyleConfig. location holds one of the LOCATION keys, and
 * the offsets are scaled when read.
 */
package com.alsavo.commons.v3.config;

import com.alsavo.commons.v3.style.DDStyleConfig;
import com.google.gson.annotations.SerializedName;

/**
 * 页面上悬浮组件的配置：位置与偏移
 */
public class DDFloatComponentConfig extends DDStyleConfig {

	public enum LOCATION {
		LEFT_TOP("left_top"), CENTER_TOP("center_top"), RIGHT_TOP("right_top"),
		LEFT_CENTER("left_center"), CENTER_CENTER("center_center"), RIGHT_CENTER("right_center"),
		LEFT_BOTTOM("left_bottom"), CENTER_BOTTOM("center_bottom"), RIGHT_BOTTOM("right_bottom");

		private final String key;

		LOCATION(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	public String location;
	/**
	 * Raw offsets from config. The getters pass them through getRealSize and return ints.
	 */
	@SerializedName(value = "offsetX", alternate = {"offset_x"})
	private float offsetX;
	@SerializedName(value = "offsetY", alternate = {"offset_y"})
	private float offsetY;

	public int getOffsetX() {
		return getRealSize(offsetX);
	}

	public int getOffsetY() {
		return getRealSize(offsetY);
	}

	/**
	 * 位置在页面顶部一行（left_top、center_top、right_top）
	 */
	public boolean isTop() {
		// Only the suffix is checked, so any of the three top keys counts. A null location is not
		// top.
		return location != null && location.endsWith("_top");
	}
}
