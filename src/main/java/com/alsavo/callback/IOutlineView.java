/*
 * A single call hands border, corner and shadow settings over together with the target view they
 * apply to.
 */
package com.alsavo.callback;

import android.view.View;

import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDShadow;

/**
 * 可绘制边框、圆角、投影的控件
 */
public interface IOutlineView {

    void initOutLineHelper(DDBorder border, DDCorner corner, DDShadow shadow, View target);
}
