package com.alsavo.component.videoview.style;

import com.alsavo.listui.style.DDStyleConfigListUI14;

/**
 * 视频组件的样式（同详情页视频 ListUI14 的样式）
 */
public class DDComponentStyleConfigVideo extends DDStyleConfigListUI14 {
}
