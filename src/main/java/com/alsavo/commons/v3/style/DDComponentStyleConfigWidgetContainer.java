package com.alsavo.commons.v3.style;

/**
 * 容纳其他控件的控件的样式
 */
public class DDComponentStyleConfigWidgetContainer extends DDComponentStyleConfigWidget {
}
