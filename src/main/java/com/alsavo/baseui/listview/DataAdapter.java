/*
 * A BaseAdapter over one mutable list. Each new row is built by the delegate, and its holder is
 * kept in the row view's tag so that recycled rows bind again without rebuilding. Every change
 * method calls notifyDataSetChanged except removeItem when nothing matched.
 */
package com.alsavo.baseui.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器: 数据保存在 items 中, 每个新行的 ViewHolder 由 itemViewDelegate 创建.
 * appendData 复制传入列表的元素, 所以传入的列表之后的变化不会影响适配器.
 */
public class DataAdapter extends BaseAdapter {
	protected List<Object> items = new ArrayList<Object>();
	protected ViewHolderDelegate itemViewDelegate;

	public DataAdapter(ViewHolderDelegate itemViewDelegate) {
		this.itemViewDelegate = itemViewDelegate;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever items are added or removed in front.
		return position;
	}

	/**
	 * 追加一页数据, null 不追加
	 */
	public void appendData(List<?> data) {
		appendData(data, false);
	}

	/**
	 * clear 为 true 时先清空原有数据 (替换), 再追加
	 */
	public void appendData(List<?> data, boolean clear) {
		// Clearing and adding happen before a single notify. A refresh with clear=true therefore
		// redraws once, not twice.
		if (clear) {
			items.clear();
		}
		if (data != null) {
			items.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void clearData() {
		items.clear();
		notifyDataSetChanged();
	}

	public void removeItem(Object item) {
		// Removal uses equals and drops only the first match. The list is told to redraw only if
		// something was removed.
		if (items.remove(item)) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 返回适配器自己的数据列表, 对它的修改需要调用 notifyDataSetChanged 才会显示
	 */
	public List<Object> getList() {
		return items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row builds its holder, and the holder's root view becomes the row with the holder
		// as its tag. A recycled row gets its holder back from that tag.
		if (convertView == null) {
			try {
				holder = itemViewDelegate.getItemView();
				convertView = holder.holder;
				convertView.setTag(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// If building the holder threw, holder is null, the row is not bound, and convertView is
		// returned as it is.
		if (holder != null) {
			holder.position = position;
			holder.setData(position, items.get(position));
		}
		return convertView;
	}
}
