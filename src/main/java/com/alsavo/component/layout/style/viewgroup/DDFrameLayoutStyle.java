package com.alsavo.component.layout.style.viewgroup;

/**
 * 帧布局容器的样式（子视图叠放）
 */
public class DDFrameLayoutStyle extends DDViewGroupStyle {
}
