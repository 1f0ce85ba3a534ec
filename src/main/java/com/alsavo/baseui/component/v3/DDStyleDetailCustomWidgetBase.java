package com.alsavo.baseui.component.v3;

import com.alsavo.commons.v3.config.DDComponentStyle;

/**
 * 详情页自定义控件 (文字, 图片...) 样式的公共基类; 子类在 getMappingComponentCfg 中
 * 写入自己的字段后交给 DDComponentStyle 完成映射.
 */
public class DDStyleDetailCustomWidgetBase extends DDComponentStyle {
}
