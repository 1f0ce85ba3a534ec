package com.alsavo.baseui.cmp.widget.style;

import com.alsavo.commons.v3.attribute.DDViewConfig;

/**
 * 导航条用户头像按钮的配置（没有自己的样式项）
 */
public class DDConfigViewUserAvatar extends DDViewConfig {
}
