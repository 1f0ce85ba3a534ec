/*
 * Adapts newer v3 attribute values to the older DDColor type and holds a DDComponentCfg for
 * callers. Both parse methods return null for null input. Otherwise they return a new DDColor
 * holding either an image or a hex value, an alpha and a colour string starting with '#'.
 */
package com.alsavo.app.submodulesbase.style;

import android.content.Context;

import com.alsavo.commons.config.DDColor;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.config.DDConfigPage;

/*
 * 通过映射来切换老资源系统
 */
public class DDNConfigPage extends DDConfigPage {
	protected DDComponentCfg componentCfg = null;
	public DDNConfigPage() {
		componentCfg = new DDComponentCfg();
	}
	/**
	 * Ignores the context and returns the config created in the constructor, the same instance on
	 * each call.
	 */
	public DDComponentCfg getMappingComponentCfg(Context context) {
		return componentCfg;
	}
	/**
	 * 从新版图片资源映射到老系统颜色值
	 * @param imageColor
	 * @return
	 */
	protected DDColor parseImageColor2Color(DDImageColor imageColor) {
		DDColor color = null;
		if (imageColor != null) {
			color = new DDColor();
			// An image wins, and its colour fields are not filled. If there is neither an image
			// nor a colour, an empty DDColor is returned rather than null.
			if (imageColor.isImage()) {
				color.drawable = imageColor.image;
				color.isRepeat = imageColor.repeat;
			} else if (imageColor.color != null) {
				color.aColor = imageColor.color.getHexColor();
				color.alpha = imageColor.color.getAlpha();
				// Keeps the hex string from its fourth character onward, after a '#'. For an
				// eight-digit value such as '#80FF0000' this gives '#FF0000', while alpha is held
				// separately.
				color.color = "#"+color.aColor.substring(3);
			}
		}
		return color;
	}
	
	/**
	 * 从新版颜色值映射到老系统颜色值
	 * @param c
	 * @return
	 */
	protected DDColor parseColor2Color(com.alsavo.commons.v3.attribute.DDColor c) {
		DDColor color = null;
		if (c != null) {
			color = new DDColor();
			color.aColor = c.getHexColor();
			color.alpha = c.getAlpha();
			color.color = "#" + color.aColor.substring(3);
		}
		return color;
	}
	
}
