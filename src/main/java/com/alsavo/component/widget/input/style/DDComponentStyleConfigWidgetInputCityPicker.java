package com.alsavo.component.widget.input.style;

import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;

/**
 * 城市选择控件的样式（文字样式取自 DDComponentStyleConfigWidgetItem）
 */
public class DDComponentStyleConfigWidgetInputCityPicker extends DDComponentStyleConfigWidgetItem {

}
