package com.alsavo.baseui.component.v2;

import android.view.View;

import com.alsavo.baseui.container.DDComponentBase;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

/**
 * 一个组件整体显示一组数据 (mComponentBean.cmpItems) 的基类.
 * 子类可以在 getComponentView 中直接建好自己的 View, 每次 setData 后由 setComponentData 绑定子项.
 */
public abstract class DDCmpBaseItem extends DDComponentBase {

	public DDCmpBaseItem(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
		super(context, parent, viewConfig);
		View componentView = getComponentView();
		if (componentView != null) {
			setContentView(componentView);
		}
	}

	/**
	 * 在构造时调用, 返回 null 表示由子类自己 setContentView
	 */
	protected View getComponentView() {
		return null;
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		if (mComponentBean != null) {
			setComponentData();
		}
	}

	/**
	 * 把 mComponentBean 的子项绑到子 View 上
	 */
	protected void setComponentData() {
	}
}
