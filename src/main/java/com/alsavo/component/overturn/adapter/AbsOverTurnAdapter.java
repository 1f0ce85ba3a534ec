/*
 * Observable adapter for the flipping item view; subclasses supply the count, creation and
 * binding.
 */
package com.alsavo.component.overturn.adapter;

import com.alsavo.component.overturn.DDComponentOverTurnItem;

import java.util.Observable;

/**
 * 翻转（滚动头条）控件的适配器：条目数、创建与绑定条目；数据变化时通知观察者（DDOverTurnViewFlipper 重建页面）
 */
public abstract class AbsOverTurnAdapter extends Observable {

	public abstract int getItemCount();

	public abstract DDComponentOverTurnItem onCreateViewHolder(DDComponentOverTurnItem convertView);

	public abstract void onBindViewHolder(DDComponentOverTurnItem view, int position);

	public void notifyDataSetChanged() {
		// setChanged must come first, because Observable skips notifyObservers when the changed
		// flag is unset.
		setChanged();
		notifyObservers();
	}
}
