package com.alsavo.baseui.listview;

/**
 * 为 DataAdapter 的每一个新行创建 ViewHolder
 */
public interface ViewHolderDelegate {
	ViewHolder getItemView();
}
