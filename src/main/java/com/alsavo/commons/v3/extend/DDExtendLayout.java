/*
 * Implemented by widget configs that can build a commons.config DDExtendLayout from a context and
 * a component style.
 */
package com.alsavo.commons.v3.extend;

import android.content.Context;

import com.alsavo.commons.v3.config.DDComponentStyle;

/**
 * 可作为组件扩展布局（平铺、索引图悬浮、item悬浮）的控件配置
 */
public interface DDExtendLayout {
	com.alsavo.commons.config.DDExtendLayout getExtendLayout(Context context, DDComponentStyle componentStyle);
}
