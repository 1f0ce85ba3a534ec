package com.alsavo.baseui.listview;

import android.content.Context;
import android.view.View;

import com.alsavo.base.context.DDApplication;

/**
 * 列表项的持有者: holder 是这一项的根 View, setData 把第 position 项的数据绑到它上面.
 * DataAdapter 把 holder 存在根 View 的 tag 里, 复用的行从 tag 取回.
 */
public abstract class ViewHolder {
	public View holder;// 列表项的根View
	public int position;
	protected Context mContext;
	protected OnItemClick itemClicker;

	public ViewHolder() {
	}

	public ViewHolder(Context context) {
		this.mContext = context;
	}

	public abstract void setData(int position, Object data);

	/**
	 * 加载布局作为这一项的根 View
	 */
	public void setContentView(int layoutId) {
		holder = DDApplication.getView(mContext, layoutId);
	}

	/**
	 * 按样式配置设置各 View, 由子类覆写
	 */
	protected void initViewStyle() {
	}

	public void setContentCmpViewAndData(int position, Object data) {
	}

	/**
	 * 子组件类型ID, -1 表示没有自己的类型
	 */
	public int getCmpId() {
		return -1;
	}

	public String getUniqueId() {
		return "";
	}

	public Object getListConfig() {
		return null;
	}

	/**
	 * 是否使用自定义分割线 (列表项自己的分割线 View)
	 */
	protected boolean useSelfDivider() {
		return false;
	}

	public View getView() {
		return holder;
	}

	public void setOnItemClick(OnItemClick itemClicker) {
		this.itemClicker = itemClicker;
	}

	public OnItemClick getItemClicker() {
		return itemClicker;
	}

	public interface OnItemClick {
		void onClick(View view, Object data);
	}
}
