package com.alsavo.component.layout.style.viewgroup;

/**
 * 线性布局容器的样式：orientation 为 "horizontal" 或 "vertical"（子视图的排列方向）
 */
public class DDLinearLayoutStyle extends DDViewGroupStyle {
	public String orientation;
}
