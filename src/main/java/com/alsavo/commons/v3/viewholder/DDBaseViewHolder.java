/*
 * Each subclass supplies the view it holds through getView.
 */
package com.alsavo.commons.v3.viewholder;

import android.view.View;

/**
 * 视图持有者的基类：持有并给出一块视图
 */
public abstract class DDBaseViewHolder {

	public abstract View getView();
}
